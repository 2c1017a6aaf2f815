/*
 * Paged reply for contact-book lists, holding the total, the current page and that page's WorkBook
 * entries.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 家园联系册列表应答（KJ12114、KJ12104）
 */
public class WorkBookResponse extends BaseEntity {
    /**
     * Primitive ints, so both counters read 0 when they are never set.
     */
    private int Total;
    private int CurrentPage;
    /**
     * Null until set, so callers need to check before iterating.
     */
    private List<WorkBook> WorkBookList;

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

    public List<WorkBook> getWorkBookList() {
        return WorkBookList;
    }

    public void setWorkBookList(List<WorkBook> workBookList) {
        WorkBookList = workBookList;
    }
}
