/*
 * Response bean built on BaseEntity whose only payload is ClassList, a list of ClassInfo entries
 * with a plain getter and setter.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.ArrayList;

/**
 * 老师班级列表应答（KJ10005）
 */
public class ChooseClassResponse extends BaseEntity {
    private ArrayList<ClassInfo> ClassList;

    public ArrayList<ClassInfo> getClassList() {
        return ClassList;
    }

    public void setClassList(ArrayList<ClassInfo> classList) {
        ClassList = classList;
    }
}
