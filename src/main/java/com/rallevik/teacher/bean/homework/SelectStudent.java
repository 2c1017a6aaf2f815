/*
 * A Student that can be picked in a list. It inherits all student fields and adds a flag that
 * starts as false.
 */
package com.rallevik.teacher.bean.homework;

import com.rallevik.teacher.newbeans.Student;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 可选的幼儿（KJ12111），select 为本地选中状态
 */
@XStreamAlias("SelectStudent")
public class SelectStudent extends Student {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
