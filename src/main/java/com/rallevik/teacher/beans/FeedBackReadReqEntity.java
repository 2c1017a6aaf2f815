/*
 * Request that carries only the id of the feedback entry to mark as read, with a setter that
 * returns this.
 */
package com.rallevik.teacher.beans;

/**
 * 反馈意见为已读
 */
public class FeedBackReadReqEntity {
    /**
     * id
     */
    private String id;

    public String getId() {
        return id;
    }

    public FeedBackReadReqEntity setId(String id) {
        this.id = id;
        return this;
    }
}
