/*
 * Reply carrying an evaluation template as a list of Item entries; the list is null until set.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 评价模板应答（KJ12113、KJ12101）
 */
public class ItemResponse extends BaseEntity {
    private List<Item> ItemList;

    public List<Item> getItemList() {
        return ItemList;
    }

    public void setItemList(List<Item> itemList) {
        ItemList = itemList;
    }
}
