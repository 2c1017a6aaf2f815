/*
 * Chat SDK settings model whose contact list is a new empty map on every call and whose closeDB
 * does nothing, so no contacts are kept locally.
 */
package com.rallevik.teacher.base;

import android.content.Context;

import com.rallevik.teacher.chaui.domain.User;
import com.rallevik.teacher.chaui.model.HXSDKModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的环信设置；联系人不在本地保存
 */
public class DemoHXSDKModel extends HXSDKModel {

    public DemoHXSDKModel(Context ctx) {
        super(ctx);
    }

    /** 联系人列表 */
    public Map<String, User> getContactList() {
        return new HashMap<String, User>();
    }

    public void closeDB() {
    }
}
