/*
 * Carries one feedback entry together with its reply: the text and submit time, reply status,
 * reply text and time, a read flag and the replier's name, all kept as strings. Each setter
 * returns this, so a record can be filled in one chained expression. It is Serializable, and
 * FeedBackListRepEntity holds a list of it.
 */
package com.rallevik.teacher.beans;

import java.io.Serializable;

/**
 * 反馈信息 实体类
 */
public class FeedBackInfo implements Serializable{
	/**
	 * id
	 */
	private String fdId;
	/**
	 * 反馈内容
	 */
	private String content;
	/**
	 * 反馈时间
	 */
	private String createDate;
	/**
	 * 回复状态
	 */
	private String replyStatus;
	/**
	 * 反馈回复内容
	 */
	private String replyContent;
	/**
	 * 反馈回复时间
	 */
	private String replyDate;
	/**
	 *  反应是否已读
	 */
	private String readStatus;
	/**
	 * 回复人姓名
	 */
	private String replyPname;

	public String getFdId() {
		return fdId;
	}

	/**
	 * Returns this instead of nothing so calls chain, e.g. new
	 * FeedBackInfo().setFdId(id).setContent(text). Every setter below works the same way.
	 */
	public FeedBackInfo setFdId(String fdId) {
		this.fdId = fdId;
		return this;
	}

	public String getContent() {
		return content;
	}

	public FeedBackInfo setContent(String content) {
		this.content = content;
		return this;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * The time is stored as given; no date format is parsed or checked here.
	 */
	public FeedBackInfo setCreateDate(String createDate) {
		this.createDate = createDate;
		return this;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public FeedBackInfo setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
		return this;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public FeedBackInfo setReplyContent(String replyContent) {
		this.replyContent = replyContent;
		return this;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public FeedBackInfo setReplyDate(String replyDate) {
		this.replyDate = replyDate;
		return this;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public FeedBackInfo setReadStatus(String readStatus) {
		this.readStatus = readStatus;
		return this;
	}

	public String getReplyPname() {
		return replyPname;
	}

	public FeedBackInfo setReplyPname(String replyPname) {
		this.replyPname = replyPname;
		return this;
	}


}
