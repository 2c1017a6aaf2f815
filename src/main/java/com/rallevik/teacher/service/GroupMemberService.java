/*
 * Requests the members of a class with business code KJ10025 and parses the reply into a
 * GroupMemberResponse. Object2Xml receives the element name Item with GroupMember.class. ClientOS
 * carries the version name from CommonUtils and ClientIP carries GlobleApplication's getVersion
 * value. A null or empty reply returns the freshly constructed response.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.newbeans.GroupMemberResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class GroupMemberService {
	public static GroupMemberResponse getGroupMember(String ClassId,String OrgId){
		GroupMemberResponse groupMemberResponse = new GroupMemberResponse();
		
		String xmlmsg = "<Root><BizCode>KJ10025</BizCode>"+
				"<ClientType>Android_Phone_Teacher</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId><SvcContent><![CDATA[<Request>"+
					"<ClassId>"+ClassId+"</ClassId>"+
					"<OrgId>"+OrgId+"</OrgId>"+
				"</Request>  ]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if(response != null && !response.equals("")){
			
			groupMemberResponse = (GroupMemberResponse) Object2Xml.getObject(response, GroupMemberResponse.class, "Item", GroupMember.class);
		}
		return groupMemberResponse;
				
	}
}
