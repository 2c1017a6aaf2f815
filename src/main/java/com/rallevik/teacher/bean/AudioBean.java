/*
 * Tracks one audio clip by local path, remote path and length text, plus an int status that starts
 * at 0, the value of Status.UNLOAD.
 */
package com.rallevik.teacher.bean;

public class AudioBean {

	/**
	 * These are mutable static ints rather than an enum, and nothing here restricts stauts to the
	 * four values 0 through 3.
	 */
	public static class Status {
		public static int UNLOAD = 0;
		public static int INPROGRESS = 1;
		public static int SUCCESS = 2;
		public static int FAIL = 3;
	}

	public AudioBean(String nativePath, String remotePath, String longTime) {
		this.nativePath = nativePath;
		this.remotePath = remotePath;
		this.longTime = longTime;
	}

	public int getStauts() {
		return stauts;
	}

	public void setStauts(int stauts) {
		this.stauts = stauts;
	}

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}

	public String getNativePath() {
		return nativePath;
	}

	public void setNativePath(String nativePath) {
		this.nativePath = nativePath;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	private int stauts;
	private String nativePath;
	private String remotePath;
	private String longTime;
}
