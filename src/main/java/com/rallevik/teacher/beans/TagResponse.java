/*
 * Response entity holding the list of tags. The list is null until it is set.
 */
package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 标签列表应答（KJ020015）
 */
public class TagResponse extends BaseEntity {
    private List<Tag> TagList;

    public List<Tag> getTagList() {
        return TagList;
    }

    public void setTagList(List<Tag> tagList) {
        TagList = tagList;
    }
}
