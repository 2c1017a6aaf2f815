/*
 * Serializable plan item that XStream maps under the element name ProgramItem, holding a name,
 * content, execute date, begin and end times, and AmPm as strings with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 周计划条目（KJ07004、KJ07005 请求，KJ07006 应答）
 */
@XStreamAlias("ProgramItem")
public class ProgramItem implements Serializable {
    private String ItemName;
    private String ItemContent;
    /**
     * Date and time values stay as unparsed strings; nothing here checks their format or their
     * order.
     */
    private String ExecuteDate;
    private String BeginTime;
    private String EndTime;
    private String AmPm;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemContent() {
        return ItemContent;
    }

    public void setItemContent(String itemContent) {
        ItemContent = itemContent;
    }

    public String getExecuteDate() {
        return ExecuteDate;
    }

    public void setExecuteDate(String executeDate) {
        ExecuteDate = executeDate;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAmPm() {
        return AmPm;
    }

    public void setAmPm(String amPm) {
        AmPm = amPm;
    }
}
