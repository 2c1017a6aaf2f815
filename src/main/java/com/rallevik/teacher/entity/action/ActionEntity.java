/*
 * Models one class activity as a mutable bean: author details, text, creation date, media, praise,
 * review and candy lists, share strings and ids, plus per-item view and download state. It is
 * Parcelable, but writeToParcel and the Parcel constructor carry only nine strings. An instance
 * rebuilt from a Parcel therefore has everything else null, except videoStatus, which its field
 * initializer sets to None.
 */
package com.rallevik.teacher.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallevik.teacher.classshow.circle.ClassActionListAdapter;
import com.rallevik.teacher.classshow.service.SendData;

import java.io.File;
import java.util.List;

/**
 * 班级活动
 */
public class ActionEntity implements Parcelable {
	private String personId;
	private String activityId;
	private String personUrl;
	private String personName;
	private String personType;
	private String className;
	private String content;
	private String createDate;
	/**
	 * The four lists may stay null, as nothing here creates them; the getters return the stored
	 * references as they are.
	 */
	private List<MaterialEntity> materialArray;
	private List<PraiseEntity> praiseArray;
	private List<ReviewEntity> reviewArray;
	private List<CandyEntity> candyArray;
	private String vipStatus;
	private String shareTile;
	private String shareUrl;
	private String shareConUrl;
	private String shareContent;
	/**
	 * praiseStatus and vipStatus are kept as strings, and no values are checked here.
	 */
	private String praiseStatus;
	private String classId;
	private String orgId;
	private String stupersonId;
	
	/**
	 * These three fields and videoStatus hold per-item view and download state tied to
	 * ClassActionListAdapter; none of them is written to a Parcel.
	 */
	private ClassActionListAdapter.DownloadCallBack downloadCallBack;
	private ClassActionListAdapter.ViewHolder viewHolder;
	private File videoLocalFile;

	/**
	 * Starts at None, which is also the value after unparceling, because field initializers run
	 * before the Parcel constructor body.
	 */
	private DownLoadStaus videoStatus = DownLoadStaus.None;

	/**
	 * Attached SendData object, set and read only through the accessors here and never parceled.
	 */
	private SendData sendData;
	
	public SendData getSendData() {
		return sendData;
	}

	public void setSendData(SendData sendData) {
		this.sendData = sendData;
	}

	/**
	 * Static accessor that returns the same CREATOR instance as the public field.
	 */
	public static Creator<ActionEntity> getCREATOR() {
		return CREATOR;
	}

	/**
	 * Four download states; an entity begins in None.
	 */
	public enum DownLoadStaus{
		Loading,Success,Failure,None;
	}
	
	/**
	 * Rebuilds entities through the protected Parcel constructor; newArray only allocates a
	 * null-filled array of the given size.
	 */
	public static final Creator<ActionEntity> CREATOR = new Creator<ActionEntity>() {
		@Override
		public ActionEntity createFromParcel(Parcel source) {
			return new ActionEntity(source);
		}

		@Override
		public ActionEntity[] newArray(int size) {
			return new ActionEntity[size];
		}
	};

	public ActionEntity() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them: personId, activityId,
	 * personUrl, personName, classId, orgId, stupersonId, personType, className. Reordering either
	 * side without the other shifts every later value into the wrong field.
	 */
	protected ActionEntity(Parcel in) {
		this.personId = in.readString();
		this.activityId = in.readString();
		this.personUrl = in.readString();
		this.personName = in.readString();
		this.classId=in.readString();
		this.orgId=in.readString();
		this.stupersonId=in.readString();
		this.personType=in.readString();
		this.className=in.readString();
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getPersonUrl() {
		return personUrl;
	}

	public void setPersonUrl(String personUrl) {
		this.personUrl = personUrl;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<MaterialEntity> getMaterialArray() {
		return materialArray;
	}

	public void setMaterialArray(List<MaterialEntity> materialArray) {
		this.materialArray = materialArray;
	}

	public List<PraiseEntity> getPraiseArray() {
		return praiseArray;
	}

	public void setPraiseArray(List<PraiseEntity> praiseArray) {
		this.praiseArray = praiseArray;
	}

	public List<ReviewEntity> getReviewArray() {
		return reviewArray;
	}

	public void setReviewArray(List<ReviewEntity> reviewArray) {
		this.reviewArray = reviewArray;
	}

	public List<CandyEntity> getCandyArray() {
		return candyArray;
	}

	public void setCandyArray(List<CandyEntity> candyArray) {
		this.candyArray = candyArray;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getShareTile() {
		return shareTile;
	}

	public void setShareTile(String shareTile) {
		this.shareTile = shareTile;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareConUrl() {
		return shareConUrl;
	}

	public void setShareConUrl(String shareConUrl) {
		this.shareConUrl = shareConUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getStupersonId() {
		return stupersonId;
	}

	public void setStupersonId(String stupersonId) {
		this.stupersonId = stupersonId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these nine strings cross the Parcel; content, createDate, vipStatus, praiseStatus,
		// the share strings and all four lists are dropped.
		dest.writeString(this.personId);
		dest.writeString(this.activityId);
		dest.writeString(this.personUrl);
		dest.writeString(this.personName);
		dest.writeString(this.classId);
		dest.writeString(this.orgId);
		dest.writeString(this.stupersonId);
		dest.writeString(this.personType);
		dest.writeString(this.className);
	}

	public ClassActionListAdapter.ViewHolder getViewHolder() {
		return viewHolder;
	}

	public void setViewHolder(ClassActionListAdapter.ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	public DownLoadStaus getVideoStatus() {
		return videoStatus;
	}

	/**
	 * Only stores the new state; nothing here notifies downloadCallBack or the view holder of the
	 * change.
	 */
	public void setVideoStatus(DownLoadStaus videoStatus) {
		this.videoStatus = videoStatus;
	}

	public ClassActionListAdapter.DownloadCallBack getDownloadCallBack() {
		return downloadCallBack;
	}

	public void setDownloadCallBack(ClassActionListAdapter.DownloadCallBack downloadCallBack) {
		this.downloadCallBack = downloadCallBack;
	}

	public File getVideoLocalFile() {
		return videoLocalFile;
	}

	/**
	 * Stores the File reference as given, without checking whether it exists.
	 */
	public void setVideoLocalFile(File videoLocalFile) {
		this.videoLocalFile = videoLocalFile;
	}
}
