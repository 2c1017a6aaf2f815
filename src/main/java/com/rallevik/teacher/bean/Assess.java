/*
 * One evaluation entry of the contact book, mapped by XStream from an Assess element. It holds the
 * item id, name, type, content and unit.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系册评价项
 */
@XStreamAlias("Assess")
public class Assess implements Serializable {
    private String ItemId;
    private String ItemName;
    /**
     * ItemType is kept as the raw string from the server; nothing here interprets its values.
     */
    private String ItemType;
    private String Content;
    /**
     * The unit is held apart from Content, so any display that joins them has to do so itself.
     */
    private String Unit;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
