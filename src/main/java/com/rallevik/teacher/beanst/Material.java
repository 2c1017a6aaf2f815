/*
 * Holds one teaching material record: id, address, lesson-prep time, content type, and two 0/1
 * flags for sending and for saving to the material library. Every value is a string, so checks
 * compare text, e.g. "1".equals(getIsSend()), not numbers.
 */
package com.rallevik.teacher.beanst;

public class Material {

	private String MaterialId;//教材ID
	private String Url;//教材地址
	private String CreateDate;//备课时间
	/**
	 * Stored as text; nothing here limits it to 1, 2 or 3.
	 */
	private String ContentType;//教材类型 1: URL，2:图片,3:视频
	private String IsSend;//是否选择发送 0：否 1：是
	private String Pigeonhole;//是否存入素材库(云资源)：0：否 1：是
	
	public String getMaterialId() {
		return MaterialId;
	}
	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getContentType() {
		return ContentType;
	}
	public void setContentType(String contentType) {
		ContentType = contentType;
	}
	public String getIsSend() {
		return IsSend;
	}
	public void setIsSend(String isSend) {
		IsSend = isSend;
	}
	public String getPigeonhole() {
		return Pigeonhole;
	}
	public void setPigeonhole(String pigeonhole) {
		Pigeonhole = pigeonhole;
	}
	
}
