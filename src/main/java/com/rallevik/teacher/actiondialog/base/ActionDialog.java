/*
 * Holds one home-page pop-up item, mapped by XStream from an ActionDialog element. Priority is
 * stored as a string, so nothing here compares priorities numerically.
 */
package com.rallevik.teacher.actiondialog.base;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 首页活动弹窗项
 */
@XStreamAlias("ActionDialog")
public class ActionDialog implements Serializable {
    private String Priority;
    private String Title;

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
