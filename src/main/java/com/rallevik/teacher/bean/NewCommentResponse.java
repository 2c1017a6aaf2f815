/*
 * Reply holding a list of Review comments for class-show posts; the list is null until set.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 评论列表应答（KJ020008、KJ020014）
 */
public class NewCommentResponse extends BaseEntity {
    private List<Review> ReviewList;

    public List<Review> getReviewList() {
        return ReviewList;
    }

    public void setReviewList(List<Review> reviewList) {
        ReviewList = reviewList;
    }
}
