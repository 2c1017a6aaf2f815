/*
 * Posts a check decision for a program to the remote service and returns the parsed reply.
 * getCheckState fills ProgramId, PersonId, CheckState and an escaped CheckRemark into the XML
 * envelope, logs it, sends it through CallPostService and maps a non-empty reply to
 * CheckTeacherProgramResponse with Object2Xml.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.CheckTeacherProgramResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class CheckTeacherProgramService {

	public static CheckTeacherProgramResponse getCheckState(String ProgramId,String PersonId,String CheckState,String CheckRemark){
		// Returned unchanged when the reply is null or empty, so callers get a non-null object in
		// that case.
		CheckTeacherProgramResponse checkTeacherProgramResponse = new CheckTeacherProgramResponse();

		// String.valueOf turns a null remark into the text null before escaping. & is replaced
		// before < and > so the new entities are not doubled: a remark of x<y&z is sent as
		// x&lt;y&amp;z.
		String xmlmsg = "<Root><BizCode>KJ07007</BizCode>" +
                "<ClientType>Android_Phone_Teacher</ClientType>" +
                "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
                "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
                "</Award><SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request><ProgramId>"+ProgramId+"</ProgramId><PersonId>"+PersonId+"</PersonId><CheckState>"+CheckState+"</CheckState><CheckRemark>"+String.valueOf(CheckRemark).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</CheckRemark></Request>  ]]>" +
                "</SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);

        String response = CallPostService.callService(xmlmsg);
        if(response!=null&&!response.equals("")){
        	checkTeacherProgramResponse = (CheckTeacherProgramResponse) Object2Xml.getObject(response,CheckTeacherProgramResponse.class);
        }
		
		
		
		return checkTeacherProgramResponse;
	}
}
