/*
 * Requests the groups for an organisation and person, filtered by Stype, with business code
 * KJ10026, and parses the reply into a GroupResponse. No item element name is passed to Object2Xml
 * here. A null or empty reply returns the freshly constructed response.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.GroupResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class GroupService {
	public static GroupResponse getGroup(String OrgId,String PersonId,String Stype){
		GroupResponse groupResponse = new GroupResponse();
		
		String xmlmsg = "<Root><BizCode>KJ10026</BizCode>"+
				"<ClientType>Android_Phone_Teacher</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId><SvcContent><![CDATA[<Request>"+
					"<OrgId>"+OrgId+"</OrgId>"+
					"<PersonId>"+PersonId+"</PersonId>"+
					"<Stype>"+Stype+"</Stype>"+
				"</Request>  ]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if(response != null && !response.equals("")){
			
			groupResponse = (GroupResponse) Object2Xml.getObject(response, GroupResponse.class);
		}
		return groupResponse;
		
		
	}
}
