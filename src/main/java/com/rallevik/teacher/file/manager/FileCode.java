/*
 * Integer result codes shared by the download code, and getErrorMessage maps each one to a
 * user-facing Chinese message.
 */
package com.rallevik.teacher.file.manager;

public class FileCode {
	public static final int SUCCESS = 1;
	public static final int NETWORK_ERROR = 2;
	public static final int DOWNLOAD_FILE_EXIST = 3;
	public static final int WRITE_FILE_ERROR = 4;
	
	public static String getErrorMessage(int code){
		String message = "";
		
		switch (code) {
		case SUCCESS:
			message = "操作执行成功";
			break;
		case NETWORK_ERROR:
			message = "网络错误";
			break;
		case DOWNLOAD_FILE_EXIST:
			message = "文件已存在";
			break;
		case WRITE_FILE_ERROR:
			message = "无法写入文件";
			break;

		// Any unknown code falls through, leaving message as the empty string.
		default:
			break;
		}
		
		return message;
	}
	

}
