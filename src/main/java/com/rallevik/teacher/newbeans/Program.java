/*
 * Serializable plan record that XStream maps under the element name Program. It holds program and
 * class ids, class and teacher names, a title, Stype, State and StartDate, all as strings with
 * plain accessors, and the class does no parsing or checking of its own.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 教学计划（KJ07001、KJ07003）
 */
@XStreamAlias("Program")
public class Program implements Serializable {
    /**
     * Fields are bound by their exact names, so capitalization matters here.
     */
    private String ProgramId;
    private String ClassId;
    private String ClassName;
    private String TeacherName;
    private String Title;
    private String Stype;
    private String State;
    /**
     * The start date is kept as an unparsed string; any date handling is left to the caller.
     */
    private String StartDate;

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String programId) {
        ProgramId = programId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
}
