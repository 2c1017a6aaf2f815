/*
 * Reply giving the relation between a parent and a child as a single string.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 家长与幼儿关系应答（KJ10033、KJ10004）
 */
public class SettingBeanStu extends BaseEntity {
    private String Relation;

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }
}
