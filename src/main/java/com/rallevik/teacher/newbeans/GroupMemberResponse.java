/*
 * Response bean built on BaseEntity whose only payload is ItemList, a list of GroupMember entries
 * with a plain getter and setter.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.ArrayList;

/**
 * 群成员应答（KJ10025）
 */
public class GroupMemberResponse extends BaseEntity {
    private ArrayList<GroupMember> ItemList;

    public ArrayList<GroupMember> getItemList() {
        return ItemList;
    }

    public void setItemList(ArrayList<GroupMember> itemList) {
        ItemList = itemList;
    }
}
