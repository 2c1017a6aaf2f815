/*
 * Request bean naming the person and the class-circle post to delete, both set at construction and
 * changeable through setters.
 */
package com.rallevik.teacher.entity.request;

/**
 * 删除班级圈请求（CR0003）
 */
public class DeleteActionReqeuest {
    private String personId;
    private String activityId;

    /**
     * Order is personId then activityId; both are String, so a swapped pair still compiles.
     */
    public DeleteActionReqeuest(String personId, String activityId) {
        this.personId = personId;
        this.activityId = activityId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
