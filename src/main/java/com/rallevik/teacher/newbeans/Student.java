/*
 * Serializable child record that XStream maps under the element name Student, holding an id, name,
 * picture and State as strings with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 幼儿
 */
@XStreamAlias("Student")
public class Student implements Serializable {
    /**
     * Fields are bound by their exact names, so capitalization matters here.
     */
    private String StuId;
    private String StuName;
    private String StuPicture;
    private String State;

    public String getStuId() {
        return StuId;
    }

    public void setStuId(String stuId) {
        StuId = stuId;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getStuPicture() {
        return StuPicture;
    }

    public void setStuPicture(String stuPicture) {
        StuPicture = stuPicture;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
