/*
 * One item of a contact-book evaluation template, mapped by XStream from an Item element. It holds
 * the id, name, type, initial value, maximum, Superimposedvalue and link unit.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系册评价模板项（KJ12113）
 */
@XStreamAlias("Item")
public class Item implements Serializable {
    private String ItemId;
    private String Name;
    /**
     * Stype is the raw type string; nothing here maps it to behaviour.
     */
    private String Stype;
    /**
     * Initialvalue, Maximum and Superimposedvalue look numeric but are held as strings. Callers
     * parse them and must handle null or non-numeric text.
     */
    private String Initialvalue;
    private String Maximum;
    private String Superimposedvalue;
    private String Linkunit;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public String getInitialvalue() {
        return Initialvalue;
    }

    public void setInitialvalue(String initialvalue) {
        Initialvalue = initialvalue;
    }

    public String getMaximum() {
        return Maximum;
    }

    public void setMaximum(String maximum) {
        Maximum = maximum;
    }

    public String getSuperimposedvalue() {
        return Superimposedvalue;
    }

    public void setSuperimposedvalue(String superimposedvalue) {
        Superimposedvalue = superimposedvalue;
    }

    public String getLinkunit() {
        return Linkunit;
    }

    public void setLinkunit(String linkunit) {
        Linkunit = linkunit;
    }
}
