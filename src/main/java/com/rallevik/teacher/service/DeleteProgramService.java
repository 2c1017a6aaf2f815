/*
 * Asks the remote service to delete a program for a person and returns the parsed outcome.
 * getResult wraps ProgramId and PersonId in the XML envelope, logs it, posts it via
 * CallPostService and parses a non-empty reply into DeleteProgramResponse; a null or empty reply
 * returns the freshly created response.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class DeleteProgramService {

	public static DeleteProgramResponse getResult(String ProgramId,String PersonId){
		DeleteProgramResponse deleteProgramResponse = new DeleteProgramResponse();

		// ClientOS carries the version name and ClientIP the value of getVersion(), both from
		// GlobleApplication; the two ids are inserted unescaped.
		String xmlmsg = "<Root><BizCode>KJ07009</BizCode>" +
	            "<ClientType>Android_Phone_Teacher</ClientType>"+
	            "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>"+
	            "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP>"+
	            "<Award></Award>"+
	            "<SessionId></SessionId>"+
	            "<SvcContent><![CDATA[<Request><ProgramId>"+ProgramId+"</ProgramId><PersonId>"+PersonId+"</PersonId></Request>  ]]></SvcContent>"+
	            "</Root>";
	    Log.i("xmlmsg",xmlmsg);
	    String response = CallPostService.callService(xmlmsg);
	    if(response!=null&&!response.equals("")){
	    	deleteProgramResponse = (DeleteProgramResponse) Object2Xml.getObject(response,DeleteProgramResponse.class);
	    }
		
		return deleteProgramResponse;
	}
}
