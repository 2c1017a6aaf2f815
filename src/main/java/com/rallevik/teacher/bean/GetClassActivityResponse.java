/*
 * Paged reply for the class-show activity list, holding the total, the current page and that
 * page's activities.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 班级秀活动列表应答（KJ020007、KJ020020）
 */
public class GetClassActivityResponse extends BaseEntity {
    /**
     * Total and CurrentPage are primitive ints, so they read 0 when they are never set.
     */
    private int Total;
    private int CurrentPage;
    /**
     * The list is null until set, so callers need to check before iterating.
     */
    private List<Activity> ActivityList;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public List<Activity> getActivityList() {
        return ActivityList;
    }

    public void setActivityList(List<Activity> activityList) {
        ActivityList = activityList;
    }
}
