/*
 * Serializable data holder for one sugar reward record, mapped from XML elements named Fans
 * through XStream's alias annotation. Every field is a String, so counts and times are kept
 * exactly as received, and any parsing is left to callers.
 */
package com.rallevik.teacher.sweethouse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Fans")
public class Fans implements Serializable{

	private String ClassName;
	private String CreateTime;
	private String LastTimeStamp;
	private String RewardNum;
	private String StuName;
	/** 头像 **/
	private String StuPhoto;
	/** 类型 **/
	private String Type;
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getStuName() {
		return StuName;
	}
	public void setStuName(String stuName) {
		StuName = stuName;
	}
	public String getStuPhoto() {
		return StuPhoto;
	}
	public void setStuPhoto(String stuPhoto) {
		StuPhoto = stuPhoto;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getRewardNum() {
		return RewardNum;
	}
	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getLastTimeStamp() {
		return LastTimeStamp;
	}
	public void setLastTimeStamp(String lastTimeStamp) {
		LastTimeStamp = lastTimeStamp;
	}
	
	
	
}
