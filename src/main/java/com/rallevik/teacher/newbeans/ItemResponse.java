/*
 * Response bean built on BaseEntity carrying a page of Item entries together with the int counters
 * Total and CurrentPage.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 通知列表应答（KJ06001）
 */
public class ItemResponse extends BaseEntity {
    /**
     * Both counters are primitives, so they read as 0 when never set.
     */
    private int Total;
    private int CurrentPage;
    private List<Item> Items;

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

    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }
}
