/*
 * Request bean for posting a class-circle comment. The constructor sets seven of its eight fields;
 * isSelf stays null until setIsSelf is called, so a caller that needs it sets it after
 * construction.
 */
package com.rallevik.teacher.entity.request;

/**
 * 班级圈评论请求（CR0008）
 */
public class CommonRequest {
    private String personId;
    private String stuPersonId;
    /**
     * receiveId and revivePerId are separate fields; nothing in this class relates them.
     */
    private String receiveId;
    private String activityId;
    private String content;
    private String classId;
    private String revivePerId;
    /**
     * Not a constructor argument; its allowed values are not defined here.
     */
    private String isSelf;

    /**
     * Seven Strings in field order; swapping receiveId and revivePerId, or personId and
     * stuPersonId, still compiles because all are String, so argument order must match.
     */
    public CommonRequest(String personId, String stuPersonId, String receiveId, String activityId, String content, String classId, String revivePerId) {
        this.personId = personId;
        this.stuPersonId = stuPersonId;
        this.receiveId = receiveId;
        this.activityId = activityId;
        this.content = content;
        this.classId = classId;
        this.revivePerId = revivePerId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getStuPersonId() {
        return stuPersonId;
    }

    public void setStuPersonId(String stuPersonId) {
        this.stuPersonId = stuPersonId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getRevivePerId() {
        return revivePerId;
    }

    public void setRevivePerId(String revivePerId) {
        this.revivePerId = revivePerId;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }
}
