/*
 * Reply listing the children that can be selected, as SelectStudent entries; the list is null
 * until set.
 */
package com.rallevik.teacher.bean.homework;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 可选幼儿列表应答（KJ12111）
 */
public class SelectSutdentReponse extends BaseEntity {
    private List<SelectStudent> StuList;

    public List<SelectStudent> getStuList() {
        return StuList;
    }

    public void setStuList(List<SelectStudent> stuList) {
        StuList = stuList;
    }
}
