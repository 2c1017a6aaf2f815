/*
 * Fetches one teacher's details with business code KJ10003 and parses the reply into a
 * GetTeacherResponse. The request carries the organisation id, teacher id and person id, and no
 * nested elements are mapped.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.GetTeacherResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class TeacherInfoService {

	/** 根据老师id获取老师信息(KJ10003)
	 * @param orgId 学校OrgId
	 * @param teacherId 老师Id
	 * @param personId  老师PersonId
	 * @return
	 */
	public static GetTeacherResponse getTeacherInfo(String orgId,
			String teacherId, String personId) {
		// The parse result below always replaces this default instance.
		GetTeacherResponse getTeacherResponse = new GetTeacherResponse();
		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ10003"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+  CommonUtils.getVersionName(GlobleApplication.getInstance()) 
				+ "</ClientOS><ClientIP>"
				+ "10.38.1.110"
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><OrgId>"
				+ orgId
				+ "</OrgId><TeacherId>"
				+ teacherId
				+ "</TeacherId><PersonId>"
				+ personId
				+ "</PersonId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		// The reply goes to Object2Xml with no null or empty check first. The returned value is
		// whatever the parser produces for it.
		getTeacherResponse = (GetTeacherResponse) Object2Xml.getObject(
				response, GetTeacherResponse.class);

		return getTeacherResponse;
	}
}
