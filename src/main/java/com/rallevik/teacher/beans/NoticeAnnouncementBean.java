/*
 * Response entity for a notice's recipients. It holds a response code string and a list of Person
 * entries, each with an id and a name. Both fields stay null until they are set.
 */
package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 通知接收人应答（KJ06007）
 */
public class NoticeAnnouncementBean extends BaseEntity {
    private String RespCode;
    private List<Person> PersonList;

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public List<Person> getPersonList() {
        return PersonList;
    }

    public void setPersonList(List<Person> personList) {
        PersonList = personList;
    }
}
