/*
 * Serializable group member that XStream maps under the element name Item, holding a person id,
 * name, picture, Phone and Tel as strings with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 群成员
 */
@XStreamAlias("Item")
public class GroupMember implements Serializable {
    /**
     * Fields are bound by their exact names, so the capitalization here must stay as it is for
     * values to be filled in.
     */
    private String PersonId;
    private String Name;
    private String Picture;
    private String Phone;
    private String Tel;

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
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
}
