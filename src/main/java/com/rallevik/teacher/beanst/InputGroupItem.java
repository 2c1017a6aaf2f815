/*
 * Pairs a day label with its list of InputChilItem children, forming one group of a two-level
 * list.
 */
package com.rallevik.teacher.beanst;

import java.util.List;

/**
 * 实体类-Bean
 * 一级布局，日期等内容
 * 二级布局
 */
public class InputGroupItem {


    private String day;
    private List<InputChilItem> twoList;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<InputChilItem> getTwoList() {
        return twoList;
    }

    public void setTwoList(List<InputChilItem> twoList) {
        this.twoList = twoList;
    }
}
