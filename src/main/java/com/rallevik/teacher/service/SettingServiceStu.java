/*
 * Requests the KJ10004 settings for one parent account and returns them parsed into a
 * SettingBeanStu. The given id goes in the StuParentsId element.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.bean.SettingBeanStu;
import com.rallevik.teacher.utils.CallPostService;
import com.rallevik.teacher.utils.Object2Xml;

public class SettingServiceStu {
	/**
	 * 获取家长版设置信息（KJ10004）
	 */
	public static SettingBeanStu setting(String userId) {

		String xmlmsg;
		xmlmsg = "<Root>" +
				"<BizCode>KJ10004</BizCode>" +
				"<ClientType>Android_Phone_Teacher</ClientType>" +
				"<ClientOS>android 7.0.1</ClientOS>" +
				"<ClientIP>10.38.1.110</ClientIP>" +
				"<Award></Award>" +
				"<SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><StuParentsId>"+userId+"</StuParentsId></Request>  ]]></SvcContent>" +
				"</Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// A null or empty reply returns a fresh empty bean at once. This also skips logging the
		// reply.
		if (response == null || response.length() == 0) {
			return new SettingBeanStu();
		}
		Log.i("xmlmsg", response);
		// No nested element mapping is passed, so only SettingBeanStu's own fields are filled from
		// the reply.
		return (SettingBeanStu) Object2Xml.getObject(response, SettingBeanStu.class);
	}
}
