/*
 * Serializable contact record that XStream maps under the element name Operator, holding an id,
 * name, picture, Phone, Tel and Stype as strings, plus a nested Stus object. Every member is a
 * plain getter or setter.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通讯录人员（KJ10011）
 */
@XStreamAlias("Operator")
public class Operator implements Serializable {
    /**
     * XStream fills these fields by their exact names, so renaming one changes the element it
     * reads.
     */
    private String Id;
    private String Name;
    private String Picture;
    private String Phone;
    private String Tel;
    private String Stype;
    /**
     * The field shares its type's name; it holds a nested object that stays null until it is set.
     */
    private Stus Stus;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public Stus getStus() {
        return Stus;
    }

    public void setStus(Stus stus) {
        Stus = stus;
    }
}
