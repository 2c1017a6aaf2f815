/*
 * Request bean for deleting one comment, identified by its review id and the id of the post it
 * belongs to.
 */
package com.rallevik.teacher.entity.request;

/**
 * 删除评论请求（CR0004）
 */
public class DeleteComRequest {
    private String reviewId;
    private String activityId;

    /**
     * reviewId comes first; swapping the two String arguments still compiles.
     */
    public DeleteComRequest(String reviewId, String activityId) {
        this.reviewId = reviewId;
        this.activityId = activityId;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
