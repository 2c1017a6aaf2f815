/*
 * One parent of a child, mapped by XStream from a Parents element. It holds the person id, name,
 * relation, phone and email.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 幼儿家长
 */
@XStreamAlias("Parents")
public class Parents implements Serializable {
    /**
     * This is the parent's own person id.
     */
    private String ParentsPersonId;
    private String Name;
    /**
     * The relation is kept as given display text; nothing here parses or checks it.
     */
    private String RelationName;
    /**
     * Phone and Email are stored as given and may be null.
     */
    private String Phone;
    private String Email;

    public String getParentsPersonId() {
        return ParentsPersonId;
    }

    public void setParentsPersonId(String parentsPersonId) {
        ParentsPersonId = parentsPersonId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
