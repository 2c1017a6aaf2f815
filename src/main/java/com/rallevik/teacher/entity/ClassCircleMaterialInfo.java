/*
 * Serializable holder for one media item: a type string, a URL, a videoPerId string and integer
 * height and width.
 */
package com.rallevik.teacher.entity;

import java.io.Serializable;

public class ClassCircleMaterialInfo implements Serializable {
	private String materialType;
	private String materialUrl;
	/**
	 * Height and width are ints, so they read 0 until set.
	 */
	private int height;
	private int width;
	private String videoPerId;

	public String getMaterialType() {
		return materialType;
	}

	/**
	 * Returns this so calls can be chained, unlike the other setters, which return void.
	 */
	public ClassCircleMaterialInfo setMaterialType(String materialType) {
		this.materialType = materialType;
		return this;
	}

	public String getMaterialUrl() {
		return materialUrl;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}

	public String getVideoPerId() {
		return videoPerId;
	}

	public void setVideoPerId(String videoPerId) {
		this.videoPerId = videoPerId;
	}

	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
}
