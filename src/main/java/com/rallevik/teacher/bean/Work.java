/*
 * Content of one homework item, mapped by XStream from a Work element.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 作业内容（KJ12010 WorkContent）
 */
@XStreamAlias("Work")
public class Work implements Serializable {
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
