/*
 * Serializable recipient entry holding an id and a display name. XStream's alias annotation maps
 * an XML element named "Person" to this class.
 */
package com.rallevik.teacher.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知接收人
 */
@XStreamAlias("Person")
public class Person implements Serializable {
    private String PersonId;
    private String PersonName;

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }
}
