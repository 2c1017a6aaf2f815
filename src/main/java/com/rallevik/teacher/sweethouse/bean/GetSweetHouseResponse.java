/*
 * Response entity that holds the current user's candy and sugar figures on top of BaseEntity. Each
 * figure is kept as a raw String, so callers must parse it before doing arithmetic. It overrides
 * getRspMsg and setRspMsg, so any code calling those accessors through a BaseEntity reference
 * reads and writes this class's own RspMsg field.
 */
package com.rallevik.teacher.sweethouse.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

public class GetSweetHouseResponse extends BaseEntity implements
		Serializable {
	private String RspMsg;
	/** 自己当前糖果数 **/
	private String CandyNum;
	/** 自己所有的糖果数 **/
	private String TotalCandy; 
	/** 自己今天添加的糖果数 **/
	private String TodayCandy;
	/** 自己共发出未被领取的糖果数 **/
	private String Totalsent;
	/** 自己当前糖份 **/
	private String SugarNum;
	/** 自己今天糖份 **/
	private String TodaySugar;
	
	/**
	 * Passed through as an unparsed String like the other figures; nothing here limits or checks
	 * it.
	 */
	private String UpperLimit;

	@Override
	public String getRspMsg() {
		return RspMsg;
	}
	@Override
	public void setRspMsg(String rspMsg) {
		RspMsg = rspMsg;
	}
	public String getUpperLimit() {
		return UpperLimit;
	}
	public void setUpperLimit(String upperLimit) {
		UpperLimit = upperLimit;
	}
	
	public String getCandyNum() {
		return CandyNum;
	}
	public void setCandyNum(String candyNum) {
		CandyNum = candyNum;
	}
	public String getTodayCandy() {
		return TodayCandy;
	}
	public void setTodayCandy(String todayCandy) {
		TodayCandy = todayCandy;
	}
	public String getTotalCandy() {
		return TotalCandy;
	}
	public void setTotalCandy(String totalCandy) {
		TotalCandy = totalCandy;
	}
	public String getTotalsent() {
		return Totalsent;
	}
	public void setTotalsent(String totalsent) {
		Totalsent = totalsent;
	}
	
	public String getSugarNum() {
		return SugarNum;
	}
	public void setSugarNum(String sugarNum) {
		SugarNum = sugarNum;
	}
	
	public String getTodaySugar() {
		return TodaySugar;
	}
	public void setTodaySugar(String todaySugar) {
		TodaySugar = todaySugar;
	}
	
}
