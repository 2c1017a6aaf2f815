/*
 * Callback contract for upload progress, completion and coded errors.
 */
package com.rallevik.teacher.file.manager;

public interface FileUploadManagerListener {
	void processing(int percent);

	void finished(String uploadPath);

	void error(int code, String message);
}
