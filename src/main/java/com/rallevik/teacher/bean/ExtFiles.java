/*
 * One attachment of a school news item, mapped by XStream from a Files element.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 园所动态附件（KJ06001 的 FilesList 里的 Files 节点）
 */
@XStreamAlias("Files")
public class ExtFiles implements Serializable {
    private String Url;
    /**
     * Stype is kept as the raw string; nothing here interprets it.
     */
    private String Stype;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }
}
