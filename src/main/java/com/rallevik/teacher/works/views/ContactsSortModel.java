/*
 * Holds one contact row: the displayed name, the sort key read by PinyinComparator and the
 * Operator it stands for, with plain getters and setters and no checks.
 */
package com.rallevik.teacher.works.views;

import com.rallevik.teacher.newbeans.Operator;

/**
 * 通讯录的一项：名字、拼音首字母、联系人
 */
public class ContactsSortModel {

    private String name;
    /**
     * Must be non-null when sorted, because PinyinComparator calls equals on it.
     */
    private String sortLetters;
    private Operator operator;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
