/*
 * Request bean to like or unlike a class-circle post for a person and student person. The
 * constructor sets four fields; isSelf stays null unless setIsSelf is called.
 */
package com.rallevik.teacher.entity.request;

/**
 * 班级圈点赞请求（CR0007），status 1 点赞 0 取消
 */
public class PraiseRequest {
    private String personId;
    private String stuPersonId;
    private String activityId;
    /**
     * Sent as a string, so pass "1" or "0" rather than a number.
     */
    private String status;
    private String isSelf;

    /**
     * status is the last argument, e.g. new PraiseRequest(p, s, a, "1") to like.
     */
    public PraiseRequest(String personId, String stuPersonId, String activityId, String status) {
        this.personId = personId;
        this.stuPersonId = stuPersonId;
        this.activityId = activityId;
        this.status = status;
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }
}
