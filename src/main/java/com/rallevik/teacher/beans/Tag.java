/*
 * Serializable tag entry holding an id and a name. XStream's alias annotation maps an XML element
 * named "Tag" to this class.
 */
package com.rallevik.teacher.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 精彩瞬间标签
 */
@XStreamAlias("Tag")
public class Tag implements Serializable {
    private String TagId;
    private String TagName;

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }
}
