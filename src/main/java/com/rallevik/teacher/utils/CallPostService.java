/*
 * Posts an XML envelope over HTTP and returns the reply body. It uses GlobalConstant.BASE_URL when
 * the application has no url set.
 */
package com.rallevik.teacher.utils;

import android.text.TextUtils;
import android.util.Log;

import com.kids.commonframe.base.util.net.NetWorkHelper;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.GlobleApplication;

/**
 * XML接口调用: 把报文 POST 到服务地址, 返回应答报文
 */
public class CallPostService {

    /** 失败时返回 "" */
    public static String callService(String envelope) {
        String url = GlobleApplication.getInstance().url;
        try {
            // The body is sent as text/xml in UTF-8.
            return NetWorkHelper.post(TextUtils.isEmpty(url) ? GlobalConstant.BASE_URL : url,
                    envelope, "text/xml; charset=UTF-8");
        } catch (Exception e) {
            // Any failure is logged, and callers see the empty string.
            Log.e("CallPostService", "callService", e);
            return "";
        }
    }
}
