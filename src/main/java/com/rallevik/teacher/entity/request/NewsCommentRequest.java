/*
 * Request bean for a user's class-circle messages, scoped by person, organization, class and
 * student person ids, all set in the constructor.
 */
package com.rallevik.teacher.entity.request;

/**
 * 班级圈消息请求（CR0005）
 */
public class NewsCommentRequest {
    private String personId;
    private String orgId;
    private String classId;
    private String stupersonId;

    /**
     * Four Strings in the order personId, orgId, classId, stupersonId; a swapped pair still
     * compiles, so order must match.
     */
    public NewsCommentRequest(String personId, String orgId, String classId, String stupersonId) {
        this.personId = personId;
        this.orgId = orgId;
        this.classId = classId;
        this.stupersonId = stupersonId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStupersonId() {
        return stupersonId;
    }

    public void setStupersonId(String stupersonId) {
        this.stupersonId = stupersonId;
    }
}
