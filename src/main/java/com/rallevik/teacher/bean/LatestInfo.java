/*
 * Describes the newest item of one module as an XStream-mapped LatestInfo element with three
 * String fields: the module id, the latest item id and its timestamp.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知 接口 更新最新的.
 */
@XStreamAlias("LatestInfo")
public class LatestInfo implements Serializable {


    /**
     * The ModuleID accessors appear before the field they use, which Java allows because member
     * order does not matter to methods.
     */
    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    private String ModuleID;  /* 模块ID */
    private String LatestItemID; /* 最新 录播的id */
    private String LatestItemTimeStamp;

    public String getLatestItemID() {
        return LatestItemID;
    }

    public void setLatestItemID(String latestItemID) {
        this.LatestItemID = latestItemID;
    }

    public String getLatestItemTimeStamp() {
        return LatestItemTimeStamp;
    }

    public void setLatestItemTimeStamp(String latestItemTimeStamp) {
        this.LatestItemTimeStamp = latestItemTimeStamp;
    }
}
