package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.beans.Classes;
import com.rallevik.teacher.beans.NoticeAnnouncementBean;
import com.rallevik.teacher.beans.Person;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/***********************************************
 * Summary: 系统通知公告详情
 ***********************************************/

public class NoticeAnnouncementService {

	public static NoticeAnnouncementBean informDetails(String placrd_id) {

		String xmlmsg = "<Root><BizCode>KJ06007</BizCode>"
				+ "<ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
				+ "<ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>"
				+ "<SessionId></SessionId>" + "<SvcContent><![CDATA[<Request>"
				+ "<PLACARD_ID>" + placrd_id + "</PLACARD_ID>" + "</Request>]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		// This service has no empty check. A null reply gives no details; any other reply is logged and parsed
		// whatever it is, and the parser's result is returned as is.
		String response = CallPostService.callService(xmlmsg);
		if (response == null) {
			return null;
		}
		Log.i("xmlmsg", response);
		// Person and Classes elements in the reply are mapped to their own classes.
		NoticeAnnouncementBean informDetailsbean = (NoticeAnnouncementBean) Object2Xml
				.getObject(response, NoticeAnnouncementBean.class, "Person", Person.class, "Classes", Classes.class);
		return informDetailsbean;
	}

}
