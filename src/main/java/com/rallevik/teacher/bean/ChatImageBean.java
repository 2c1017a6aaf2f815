/*
 * Serializable holder for one chat image location, which may be either a remote address or a local
 * file path.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

/**
 * 聊天大图，url 为网络地址或本地路径
 */
public class ChatImageBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
