/*
 * Sends the KJ10007 paged query for the students of one class and parses the reply into a
 * StuInfoResponse. StuInfo entries are mapped to StuInfo objects. The request text and the parsed
 * result are printed to standard output.
 */
package com.rallevik.teacher.service;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.bean.StuInfoResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class StuInfoService {
	/**
	 * 根据条件查询班级学生列表(KJ10007)
	 * @param classId
	 * @param orgId
	 * @param pageSize
	 * @param currentPage
	 * @return
	 */
	public static StuInfoResponse getStuInfo(String classId, String orgId,
			String pageSize, String currentPage) {
		// The parse result below always replaces this instance. The returned value is whatever
		// Object2Xml.getObject yields for the reply.
		StuInfoResponse getStuInfoResponse = new StuInfoResponse();
		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ10007"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+  CommonUtils.getVersionName(GlobleApplication.getInstance()) 
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><PageSize>" +pageSize+
				"</PageSize><CurrentPage>"
				+currentPage+"</CurrentPage><ClassId>"
				+classId+"</ClassId><OrgId>"
				+orgId+"</OrgId></Request>  ]]></SvcContent></Root>";
		System.out.println(xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// The StuInfo element name is paired with the StuInfo class, the same mapping
		// SelectClassAllStudentService uses for this business code.
		getStuInfoResponse = (StuInfoResponse) Object2Xml.getObject(response,
				StuInfoResponse.class, "StuInfo", StuInfo.class);
		System.out.println(getStuInfoResponse);
		return getStuInfoResponse;
	}

}
