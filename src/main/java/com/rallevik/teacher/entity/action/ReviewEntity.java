/*
 * Holds one review as nine strings: its reviewId and reviewFid, the content, and two person
 * triples of id, name and URL, one prefixed revPer and one revBper.
 */
package com.rallevik.teacher.entity.action;

/**
 * Uses Object identity for equality, so two reviews with the same reviewId are distinct entries in
 * a list.
 */
public class ReviewEntity {
	private String reviewId;
	/**
	 * reviewFid is stored and returned as given; nothing in this class relates it to reviewId.
	 */
	private String reviewFid;
	private String revPerId;
	private String revPerName;
	private String revPerUrl;
	private String reviewContent;
	/**
	 * The revBper fields mirror the revPer triple and may stay null when never set.
	 */
	private String revBperId;
	private String revBperName;
	private String revBperUrl;

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getReviewFid() {
		return reviewFid;
	}

	public void setReviewFid(String reviewFid) {
		this.reviewFid = reviewFid;
	}

	public String getRevPerName() {
		return revPerName;
	}

	public void setRevPerName(String revPerName) {
		this.revPerName = revPerName;
	}

	public String getRevPerUrl() {
		return revPerUrl;
	}

	public void setRevPerUrl(String revPerUrl) {
		this.revPerUrl = revPerUrl;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}

	public String getRevPerId() {
		return revPerId;
	}

	public void setRevPerId(String revPerId) {
		this.revPerId = revPerId;
	}

	public String getRevBperId() {
		return revBperId;
	}

	public void setRevBperId(String revBperId) {
		this.revBperId = revBperId;
	}

	public String getRevBperName() {
		return revBperName;
	}

	public void setRevBperName(String revBperName) {
		this.revBperName = revBperName;
	}

	public String getRevBperUrl() {
		return revBperUrl;
	}

	public void setRevBperUrl(String revBperUrl) {
		this.revBperUrl = revBperUrl;
	}
}
