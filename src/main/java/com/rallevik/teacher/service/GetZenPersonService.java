/*
 * Fetches one page of the people linked to an activity within a class, using business code
 * KJ020017, and parses the reply into a GetZenPersonResponse. The request is written both to the
 * Android log and to standard output before it is posted.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.GetZenPersonResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class GetZenPersonService {
	public static GetZenPersonResponse getZenPersonList(String ActivityId,
			String ClassId,String PageSize,String CurrentPage) {
		GetZenPersonResponse getZenResponse = new GetZenPersonResponse();
		String xmlmsg = "<Root><BizCode>KJ020017</BizCode>"+
		"<ClientType>Android_Phone_Teacher</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + "10.38.1.110" + "</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId><SvcContent><![CDATA[<Request>"+
					"<ActivityId>"+ActivityId+"</ActivityId>"+
					"<ClassId>"+ClassId+"</ClassId>"+
					"<PageSize>"+PageSize+"</PageSize>"+
					"<CurrentPage>"+CurrentPage+"</CurrentPage>"+
				"</Request>  ]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", xmlmsg);
		System.out.println(xmlmsg);
		String response= CallPostService.callService(xmlmsg);
		// A null or empty reply and any exception from parsing both fall back to a new empty
		// GetZenPersonResponse. Page size and current page arrive as strings and are inserted as
		// given.
		if(response != null && !response.equals("")){
			try{
				getZenResponse = (GetZenPersonResponse) Object2Xml.getObjects(response, GetZenPersonResponse.class);
			}catch(Exception e){
				getZenResponse = new GetZenPersonResponse();
			}
		}else{
			getZenResponse = new GetZenPersonResponse();
		}
		
		return getZenResponse;
	}
	
}
