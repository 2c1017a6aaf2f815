/*
 * Holds the server endpoint settings for one environment, read from an XML IPPortInfo element by
 * XStream. These are a host-and-port string, several page URLs and two payment notify URLs. Every
 * field is an unvalidated String, so a missing element leaves its field null, and callers must
 * check it before building requests from it.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Field names must match the XML child element names exactly, including underscores and capital
 * letters, since XStream maps each child element to the field of the same name.
 */
@XStreamAlias("IPPortInfo")
public class IPPortInfo implements Serializable {
	private String Environment;
	private String IPPort;
	private String URL_Discovery;
	private String NetworkOperator;
	private String URL_GrowthRecord;
	private String URL_TeacherResource;
	private String URL_CandyHouseRule;
	private String URL_Points;
	private String NotifyURL_Alipay;
	private String NotifyURL_WeChat;

	/**
	 * Unlike the other fields, this one sits apart from the URL_ group and has a fluent setter.
	 */
	private String PointMainURL;

	public String getURL_Points() {
		return URL_Points;
	}

	public void setURL_Points(String URL_Points) {
		this.URL_Points = URL_Points;
	}

	public String getEnvironment() {
		return Environment;
	}

	public void setEnvironment(String environment) {
		Environment = environment;
	}

	public String getIPPort() {
		return IPPort;
	}

	public void setIPPort(String iPPort) {
		IPPort = iPPort;
	}

	public String getURL_Discovery() {
		return URL_Discovery;
	}

	public void setURL_Discovery(String uRL_Discovery) {
		URL_Discovery = uRL_Discovery;
	}

	public String getNetworkOperator() {
		return NetworkOperator;
	}

	public void setNetworkOperator(String networkOperator) {
		NetworkOperator = networkOperator;
	}

	public String getURL_GrowthRecord() {
		return URL_GrowthRecord;
	}

	public void setURL_GrowthRecord(String uRL_GrowthRecord) {
		URL_GrowthRecord = uRL_GrowthRecord;
	}

	public String getURL_TeacherResource() {
		return URL_TeacherResource;
	}

	public void setURL_TeacherResource(String uRL_TeacherResource) {
		URL_TeacherResource = uRL_TeacherResource;
	}


	/**
	 * @return URL_CandyHouseRule 糖果屋的规则网址
	 */
	public String getURL_CandyHouseRule() {
		return URL_CandyHouseRule;
	}

	public void setURL_CandyHouseRule(String URL_CandyHouseRule) {
		this.URL_CandyHouseRule = URL_CandyHouseRule;
	}

	public String getNotifyURL_Alipay() {
		return NotifyURL_Alipay;
	}

	public void setNotifyURL_Alipay(String notifyURL_Alipay) {
		NotifyURL_Alipay = notifyURL_Alipay;
	}

	public String getNotifyURL_WeChat() {
		return NotifyURL_WeChat;
	}

	public void setNotifyURL_WeChat(String notifyURL_WeChat) {
		NotifyURL_WeChat = notifyURL_WeChat;
	}

	public String getPointMainURL() {
		return PointMainURL;
	}

	/**
	 * Returns this so calls can be chained: info.setPointMainURL(u).getPointMainURL() yields u.
	 * Every other setter here returns void.
	 */
	public IPPortInfo setPointMainURL(String pointMainURL) {
		PointMainURL = pointMainURL;
		return this;
	}
}
