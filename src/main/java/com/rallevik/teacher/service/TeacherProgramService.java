/*
 * Two static methods send the same KJ07003 programme-list request and parse Program entries into a
 * TeacherProgramResponse. The request carries organisation, Stype, Title and paging fields. The
 * two bodies build identical XML and apply identical parsing, so a change to the request or to the
 * response mapping has to be made in both to keep them in step. Each returns an empty response
 * object when the reply is null or empty.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.beans.TeacherProgramResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class TeacherProgramService {
	/**
	 * 节目单引用（KJ07003）
	 */
	public static TeacherProgramResponse getProgram(String OrgId, String Stype,
			String Title, String PageSize, String CurrentPage) {
		// Kept as the result when the service returns nothing, so callers get an empty response
		// rather than null.
		TeacherProgramResponse teacherProgramResponse = new TeacherProgramResponse();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>" +
				 "KJ07003" +
				 "</BizCode>" +
				 "<ClientType>" +
				 "Android_Phone_Teacher" +
				 "</ClientType>" +
				 "<ClientOS>"
				 + CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>" +
				GlobleApplication.getInstance().getVersion() +
				"</ClientIP><Award></Award><SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><OrgId>" + OrgId + "</OrgId><Stype>"
				+ Stype + "</Stype><Title>" + Title + "</Title><PageSize>"
				+ PageSize + "</PageSize><CurrentPage>" + CurrentPage
				+ "</CurrentPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// Program elements map to newbeans.Program, not to a beans-package class, even though
			// the response type comes from beans.
			teacherProgramResponse = (TeacherProgramResponse) Object2Xml
					.getObject(response, TeacherProgramResponse.class,
							"Program", Program.class);

		}
		return teacherProgramResponse;
	}

	/** 节目单列表 获取 (KJ07003)
	 * @param OrgId
	 * @param Stype
	 * @param Title
	 * @param PageSize
	 * @param CurrentPage
	 * @return
	 */
	public static TeacherProgramResponse getProgram2(String OrgId,
			String Stype, String Title, String PageSize, String CurrentPage) {

        // Starts empty and is returned unchanged when there is no reply.
        TeacherProgramResponse teacherProgramResponse = new TeacherProgramResponse();
		
		String xmlmsg;
		xmlmsg = "<Root><BizCode>" +
				 "KJ07003" +
				 "</BizCode>" +
				 "<ClientType>" +
				 "Android_Phone_Teacher" +
				 "</ClientType>" +
				 "<ClientOS>"
				 + CommonUtils.getVersionName(GlobleApplication.getInstance())
				 + "</ClientOS><ClientIP>" +
				 GlobleApplication.getInstance().getVersion() +
				 "</ClientIP><Award></Award><SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><OrgId>" + OrgId + "</OrgId><Stype>"
				+ Stype + "</Stype><Title>" + Title + "</Title><PageSize>"
				+ PageSize + "</PageSize><CurrentPage>" + CurrentPage
				+ "</CurrentPage></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);

		if (response != null && !response.equals("")) {
			// Same Program mapping as getProgram, so both methods return data of the same shape.
			teacherProgramResponse = (TeacherProgramResponse) Object2Xml
					.getObject(response, TeacherProgramResponse.class,
							"Program", Program.class);
		}

		return teacherProgramResponse;
	}
}
