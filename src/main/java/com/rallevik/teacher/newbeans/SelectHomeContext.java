/*
 * Serializable work content record that XStream maps under the element name Work, holding a
 * ContentId, the Content text, and a boolean select flag with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 作业内容（KJ12010 WorkContent），select 为本地选中状态
 */
@XStreamAlias("Work")
public class SelectHomeContext implements Serializable {
    private String ContentId;
    private String Content;
    /**
     * This field is not transient, so both Java serialization and XStream include it along with
     * the other fields.
     */
    private boolean select;

    public String getContentId() {
        return ContentId;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
