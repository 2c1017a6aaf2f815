/*
 * Holds one pending class-circle post, both for passing in an Intent (it is Serializable) and as a
 * row in the "circledatainfo" table through xUtils annotations. Fields marked @Transient are not
 * stored. The request and the picture list are persisted only through the JSON string columns.
 */
package com.rallevik.teacher.classshow.service;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.entity.request.ClassCircleSendRequest;

import java.io.Serializable;
import java.util.List;

@Table(name="circledatainfo")
public class SendData implements Serializable{

	public static final String TAG = SendData.class.getSimpleName();
	
	/**
	 * -1 marks a post not yet saved. The service calls saveData for it and updateData for any
	 * other id.
	 */
	public int id = -1;
	
	@Column(column="fileType")
	public int fileType = -1;

	@Column(column="sendState")
	public int sendState = -1;

	@Column(column="errorType")
	public int errorType = -1;

	/**
	 * Not stored, so a post loaded back from the table has no token, and the send task requests a
	 * new one.
	 */
	@Transient
	public String token = null;

	@Transient
	public String actionId = null;

	@Transient
	public String shareTile = null;

	@Transient
	public String shareUrl = null;

	@Transient
	public String shareConUrl = null;

	@Transient
	public String shareContent = null;

	@Transient
	public ClassCircleSendRequest classCircleSendRequest = null;
	
	@Transient
	public List<PicTake> picTakes = null;
	
	/**
	 * Serialized form of classCircleSendRequest. The stored object itself is transient.
	 */
	@Column(column="classcircle")
	public String classCircleToJson;
	
	@Column(column="pictakes")
	public String picTakesToJson;
	
	@Column(column="createTime")
	public long createTime = 0;

	public SendData(){}
	
	public SendData(int fileType, String token, int sendState,
			ClassCircleSendRequest classCircleSendRequest, List<PicTake> picTakes, long createTime) {
		super();
		this.fileType = fileType;
		this.token = token;
		this.sendState = sendState;
		this.classCircleSendRequest = classCircleSendRequest;
		this.picTakes = picTakes;
		this.createTime = createTime;
	}

	public static String getTAG() {
		return TAG;
	}
	
}
