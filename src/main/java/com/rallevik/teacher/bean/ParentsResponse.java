/*
 * Reply listing a child's parents as Parents entries; the list is null until set.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 幼儿家长应答（KJ10024）
 */
public class ParentsResponse extends BaseEntity {
    private List<Parents> ParentsList;

    public List<Parents> getParentsList() {
        return ParentsList;
    }

    public void setParentsList(List<Parents> parentsList) {
        ParentsList = parentsList;
    }
}
