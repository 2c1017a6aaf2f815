/*
 * Requests the tag list for an organisation and person with business code KJ020015, posts it
 * through CallPostService and parses the reply into a TagResponse. A null or empty reply leaves
 * the freshly constructed TagResponse as the result.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ExcitingMomentTagService {

	public static TagResponse getTag(String OrgId,String PersonId) {
		TagResponse response = new TagResponse();
		String xmlmsg = "<Root><BizCode>KJ020015</BizCode>" 
		+ "<ClientType>Android_Phone_Teacher</ClientType>" +
		"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"+ 
		"<Award></Award>" +
		"<SessionId></SessionId><SvcContent><![CDATA[<Request>"+
		"<OrgId>"+OrgId+"</OrgId>"+
		"<PersonId>"+PersonId+"</PersonId>"+
		"</Request>  ]]></SvcContent>"+
		"</Root>";
		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);
		if(reponse != null && !reponse.equals("")){
			System.out.println("tagr");
			// Besides the response class, Object2Xml receives the element name Tag together with
			// Tag.class.
			response = (TagResponse) Object2Xml.getObject(reponse, TagResponse.class, "Tag", Tag.class);
		}
		return response;
		
	}
	
}
