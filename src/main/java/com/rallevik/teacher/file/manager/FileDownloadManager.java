/*
 * Fetches a URL over HTTP and writes the response body to a given folder and name through
 * FileUtils. Failures are reported only through the optional FileDownloadManagerListener, as
 * FileCode values.
 */
package com.rallevik.teacher.file.manager;

import com.rallevik.teacher.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadManager {
	private final String TAG = "FileDownloadManager ";

	private FileDownloadManagerListener _listener;

	public void setFileDownloadManagerListener(
			FileDownloadManagerListener listener) {
		this._listener = listener;
	}

	/**
	 * Download(下载文件)
	 * 
	 * @param url
	 * @param downPath
	 * @param fileName
	 * @return 1:存在文件（不下载），0:进行下载
	 */
	public int downFile(String url, String downPath, String fileName) {
		// The target path is the plain concatenation of folder and name, so downPath must end with
		// a separator.
		File file = new File(downPath + fileName);

		if (file.exists()) { // 若文件已存在
			if (_listener != null) {
				_listener.error(FileCode.DOWNLOAD_FILE_EXIST,
						FileCode.getErrorMessage(FileCode.DOWNLOAD_FILE_EXIST));
			}
			// An existing file is never overwritten: the listener gets DOWNLOAD_FILE_EXIST and no
			// network request is made.
			return 1;
		} else {
			// 获得文件输入流
			InputStream inputStream = getInputStreamFormUrl(url);
			// 将输入流下载并保存到SD卡上
			File resultFile = FileUtils.writeToFile(downPath, fileName,
					inputStream);
			// A failed network fetch has already reported NETWORK_ERROR. If writing then fails
			// too, WRITE_FILE_ERROR is reported afterwards, so a listener that keeps only the last
			// code sees the write error.
			if (resultFile == null && _listener != null) {// 写SD卡失败
				_listener.error(FileCode.WRITE_FILE_ERROR,
						FileCode.getErrorMessage(FileCode.WRITE_FILE_ERROR));
			}
			// Returns 0 whenever a download was attempted, whether or not it succeeded, so callers
			// must rely on the listener to detect failure.
			return 0;
		}
	}

	/**
	 * 根据URL得到输入流
	 * 
	 * @param urlStr
	 * @return
	 */
	public InputStream getInputStreamFormUrl(String urlStr) {
		InputStream inputStream = null;
		try {
			// 利用urlStr 获得URL
			URL url = new URL(urlStr);
			// 获得URL的链接信息
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// Returns null after any exception in parsing, connecting or reading, and the listener
			// is told NETWORK_ERROR.
			inputStream = urlConn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(TAG + " Download ERROR:" + e.toString());
			if (_listener != null) {
				_listener.error(FileCode.NETWORK_ERROR,
						FileCode.getErrorMessage(FileCode.NETWORK_ERROR));
			}
		}
		return inputStream;
	}

}
