/*
 * Looks up login details for a user code and person id through business code KJ10001 and parses
 * the reply into a UserDetailResponse.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.UserDetailResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class UserDetailService {

	/**
	 * 获取登陆信息（KJ10001）
	 */
	public static UserDetailResponse getDetail(String UserCode, String PersonId) {

		// Starts as null, unlike the other services here. A null or empty reply therefore makes
		// this method return null, and callers must check for it.
		UserDetailResponse userDetailResponse = null;

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ10001"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><UserCode>" + UserCode + "</UserCode>"
				+ "<PersonId>" + PersonId
				+ "</PersonId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);

		// Parsing runs only for a non-empty reply. No nested element mapping is passed, so only
		// the top-level fields of UserDetailResponse are filled.
		if (response != null && !response.equals("")) {
			userDetailResponse = (UserDetailResponse) Object2Xml.getObject(
					response, UserDetailResponse.class);

		}
		return userDetailResponse;

	}
}
