/*
 * Plain holder of one candy entry: the candyPerId, candyPerName and candyPerUrl strings plus an
 * int candyNum. Unlike PraiseEntity, which compares by id, it keeps Object identity equality.
 */
package com.rallevik.teacher.entity.action;

public class CandyEntity {
	private String candyPerId;
	private String candyPerName;
	private String candyPerUrl;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int candyNum;

	public String getCandyPerName() {
		return candyPerName;
	}

	public void setCandyPerName(String candyPerName) {
		this.candyPerName = candyPerName;
	}

	public String getCandyPerUrl() {
		return candyPerUrl;
	}

	public void setCandyPerUrl(String candyPerUrl) {
		this.candyPerUrl = candyPerUrl;
	}

	public String getCandyPerId() {
		return candyPerId;
	}

	public void setCandyPerId(String candyPerId) {
		this.candyPerId = candyPerId;
	}

	public int getCandyNum() {
		return candyNum;
	}

	public void setCandyNum(int candyNum) {
		this.candyNum = candyNum;
	}
}
