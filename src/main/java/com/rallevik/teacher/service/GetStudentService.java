/*
 * Requests one page of a class's students with business code KJ10007 and parses the reply into a
 * GetStudentResponse. Object2Xml also receives the StuInfo element name with StuInfo.class. A null
 * or empty reply returns the freshly constructed response.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.GetStudentResponse;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class GetStudentService {
	
	
	public static GetStudentResponse getStudentInfo(int PageSize,int CurrentPage,String ClassId,String OrgId){
		 
		GetStudentResponse stu = new GetStudentResponse();
		// The int arguments are written in decimal, so PageSize 20 and CurrentPage 1 give
		// <PageSize>20</PageSize><CurrentPage>1</CurrentPage>.
		String xmlmsg = "<Root><BizCode>KJ10007</BizCode>"+
		"<ClientType>Android_Phone_Teacher</ClientType>"+
		"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + "10.38.1.110" + "</ClientIP>"+
		"<Award></Award>"+
		"<SessionId></SessionId><SvcContent><![CDATA[<Request>"+
		"<PageSize>"+PageSize+"</PageSize>"+
		"<CurrentPage>"+CurrentPage+"</CurrentPage>"+
		"<ClassId>"+ClassId+"</ClassId>"+
		"<OrgId>"+OrgId+"</OrgId>"+
		"</Request>  ]]></SvcContent>"+
		"</Root>";
		Log.i("xmlmsg3", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if(response!= null && !response.equals("")){
			stu = (GetStudentResponse) Object2Xml.getObject(response, GetStudentResponse.class, "StuInfo", StuInfo.class);
		}
			
		
		return stu;
		
		
	}
	

}
