/*
 * Paged reply for school news, holding the total, the current page and that page's OrgAction
 * items.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 园所动态列表应答（KJ06001）
 */
public class OrgActionList extends BaseEntity {
    /**
     * Primitive ints, so Total and CurrentPage read 0 when they are never set.
     */
    private int Total;
    private int CurrentPage;
    /**
     * Null until set, so callers need to check before iterating.
     */
    private List<OrgAction> Items;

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

    public List<OrgAction> getItems() {
        return Items;
    }

    public void setItems(List<OrgAction> items) {
        Items = items;
    }
}
