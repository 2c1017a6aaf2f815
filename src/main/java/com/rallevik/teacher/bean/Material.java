/*
 * Holds one teaching material item parsed from a Material XML element, plus a boolean selection
 * flag. Most accessors are plain. getContent and getVideoFirstUrl turn null into an empty string,
 * so display code need not check.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Material")
public class Material implements Serializable {


	private String  MaterialId;//	   	Text   	 素材ID	<Response>

	private String	Content;//	   	Text   	素材内容

	private String	ContentStype;//	     	Text   	子类型(1文字2图片 3录音 5视频）

	private String VideoFirstUrl;//视频截图url
	private String VideoTime;//视频长度

	public String getVideoTime() {
		return VideoTime;

	}

	public void setVideoTime(String videoTime) {
		VideoTime = videoTime;
	}

	public String getMaterialCheck() {
		return MaterialCheck;
	}

	public void setMaterialCheck(String materialCheck) {
		MaterialCheck = materialCheck;
	}

	/**
	 * Both MaterialCheck and MaterialState are text, so a count such as "3" must be parsed before
	 * any arithmetic.
	 */
	private String		MaterialCheck;//选中的次数
	private String MaterialState;//1，圈圈，2,心心

	public String getLastActivityTimeStamp() {
		return LastActivityTimeStamp;
	}

	public void setLastActivityTimeStamp(String lastActivityTimeStamp) {
		LastActivityTimeStamp = lastActivityTimeStamp;
	}

	private String LastActivityTimeStamp;//更新记录时间

	public String getMaterialState() {
		return MaterialState;
	}

	public void setMaterialState(String materialState) {
		MaterialState = materialState;
	}

	public String getMaterialId() {
		return MaterialId;
	}

	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}
	/**
	 * Returns "" rather than null when no content was set, so a caller can use the result
	 * directly; the field itself stays null.
	 */
	public String getContent() {
		return Content==null?"":Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContentStype() {
		return ContentStype;
	}

	public void setContentStype(String contentStype) {
		ContentStype = contentStype;
	}


	public String getVideoFirstUrl() {
		return VideoFirstUrl==null?"":VideoFirstUrl;
	}

	public void setVideoFirstUrl(String videoFirstUrl) {
		VideoFirstUrl = videoFirstUrl;
	}

	@Override
	public String toString() {
		// Prints only the id, content and type. The video data, counters and selection flag are
		// left out.
		return "Material [MaterialId=" + MaterialId + ", Content=" + Content
				+ ", ContentStype=" + ContentStype + "]";
	}

	/**
	 * Starts false and changes only through setSelect. The is-prefixed accessor makes it read as a
	 * boolean property.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
