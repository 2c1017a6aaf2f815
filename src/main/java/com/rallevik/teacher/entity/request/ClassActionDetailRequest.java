/*
 * Request bean carrying the ids for one class-circle post detail: the post, the requesting person
 * and the student person. All three are set in the constructor and can be changed through setters.
 */
package com.rallevik.teacher.entity.request;

/**
 * 班级圈详情请求（CR0006）
 */
public class ClassActionDetailRequest {
    private String activityId;
    private String personId;
    private String stupersonId;

    /**
     * Arguments go in field order; nothing is checked, so null ids pass through unchanged.
     */
    public ClassActionDetailRequest(String activityId, String personId, String stupersonId) {
        this.activityId = activityId;
        this.personId = personId;
        this.stupersonId = stupersonId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getStupersonId() {
        return stupersonId;
    }

    public void setStupersonId(String stupersonId) {
        this.stupersonId = stupersonId;
    }
}
