/*
 * Callback contract for download progress, completion and coded errors.
 */
package com.rallevik.teacher.file.manager;

public interface FileDownloadManagerListener {

	void processing(int percent);

	void finished(String downloadPath);

	void error(int code, String message);

}
