/*
 * Looks up the parents of a student. getParentInfo sends StuPersonId and OrgId under code KJ10024
 * via CallPostService. It parses the reply into a ParentsResponse, handing the Parents tag and
 * Parents class to Object2Xml.
 */
package com.rallevik.teacher.service;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.Parents;
import com.rallevik.teacher.bean.ParentsResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ParentsService {
	public static ParentsResponse getParentInfo(String stuPersonId, String orgId) {
		 ParentsResponse getStuInfoResponse=new  	ParentsResponse();
		String xmlmsg = "<Root><BizCode>KJ10024</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>" 
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><StuPersonId>"
				+ stuPersonId
				+ "</StuPersonId><OrgId>"+orgId
				+"</OrgId></Request>  ]]></SvcContent></Root>";

		// No empty-reply check or logging comes before the parse. The value Object2Xml yields for
		// the raw reply, including for null or empty input, is returned as is.
		String ressponse = CallPostService.callService(xmlmsg);
					getStuInfoResponse=	(ParentsResponse) Object2Xml.getObject(ressponse,ParentsResponse.class,"Parents",Parents.class);
		return getStuInfoResponse;

	}
}
