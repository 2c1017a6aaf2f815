/*
 * A plain bean of nine string fields with getters and setters, holding one class-circle message
 * item as received; no field is parsed or checked here, so time and type stay raw text.
 */
package com.rallevik.teacher.entity.action;

/**
 * 班级圈消息（评论、点赞）
 */
public class ActionNewsEntity {
    private String activityId;
    private String personId;
    /**
     * Kept beside personId; ClassActionDetailRequest and NewsCommentRequest carry the same pair of
     * ids.
     */
    private String stupersonId;
    private String activityUrl;
    private String content;
    private String personName;
    private String personUrl;
    /**
     * Raw string; nothing here parses it as a date or time.
     */
    private String time;
    private String type;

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

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonUrl() {
        return personUrl;
    }

    public void setPersonUrl(String personUrl) {
        this.personUrl = personUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
