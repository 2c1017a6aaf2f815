/*
 * Fields of the login reply: the person's id and Stype, Reserved1, a broadcast message, the
 * per-environment server entries and a student list, all null until set.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 登录应答（KJ10008）
 */
public class LoginResponse extends BaseEntity {
    private String PersonId;
    /**
     * Stype and Reserved1 are raw strings; nothing here interprets them.
     */
    private String Stype;
    private String Reserved1;
    private String BroadcastMsg;
    /**
     * Uses the same IPPortInfo element type that WebViewActivity.getIPPortInfo searches through
     * GlobleApplication.IPPORTLIST.
     */
    private List<IPPortInfo> IPPortList;
    private List<Student> StudentList;

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public String getReserved1() {
        return Reserved1;
    }

    public void setReserved1(String reserved1) {
        Reserved1 = reserved1;
    }

    public String getBroadcastMsg() {
        return BroadcastMsg;
    }

    public void setBroadcastMsg(String broadcastMsg) {
        BroadcastMsg = broadcastMsg;
    }

    public List<IPPortInfo> getIPPortList() {
        return IPPortList;
    }

    public void setIPPortList(List<IPPortInfo> iPPortList) {
        IPPortList = iPPortList;
    }

    public List<Student> getStudentList() {
        return StudentList;
    }

    public void setStudentList(List<Student> studentList) {
        StudentList = studentList;
    }
}
