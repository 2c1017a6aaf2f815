/*
 * Carries the reply listing the newest item for each module: a list of LatestInfo entries on top
 * of whatever BaseEntity provides. The getter returns the stored list itself.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.ArrayList;

/**
 * 通知 接口 更新最新的.
 */
public class LatestInfoBean extends BaseEntity {

    private ArrayList<LatestInfo> LatestInfoList;


    public ArrayList<LatestInfo> getLatestInfoList() {
        return LatestInfoList;
    }

    public void setLatestInfoList(ArrayList<LatestInfo> latestInfoList) {
        this.LatestInfoList = latestInfoList;
    }
}
