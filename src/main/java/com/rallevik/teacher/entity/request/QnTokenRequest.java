/*
 * Holds the file type and name sent with a token request; both setters return this so they can be
 * chained.
 */
package com.rallevik.teacher.entity.request;

public class QnTokenRequest {

	// 文件类型
	private String fileType;
	private String fileName;

	public String getFileType() {
		return fileType;
	}

	public QnTokenRequest setFileType(String fileType) {
		this.fileType = fileType;
		return this;
	}

	public String getFileName() {
		return fileName;
	}

	public QnTokenRequest setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

}
