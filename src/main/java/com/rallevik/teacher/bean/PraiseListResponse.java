/*
 * Reply listing who liked a post, as beanst Item entries, the same type PraiseListAdapter
 * displays.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;
import com.rallevik.teacher.beanst.Item;

import java.util.List;

/**
 * 点赞人列表应答（KJ020017）
 */
public class PraiseListResponse extends BaseEntity {
    private List<Item> ItemList;

    public List<Item> getItemList() {
        return ItemList;
    }

    public void setItemList(List<Item> itemList) {
        ItemList = itemList;
    }
}
