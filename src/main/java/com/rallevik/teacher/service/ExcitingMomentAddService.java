/*
 * Submits new material with its content, type, sending and archive flags, class, visibility and
 * state to the remote service and returns the parsed MaterialResponse. getResponse escapes the
 * free-text Content and Remarks with escapeXml, inserts the other fields unchanged, posts the
 * envelope through CallPostService and parses a non-empty reply.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ExcitingMomentAddService {

	public static MaterialResponse getResponse(String Content, String ContentStype, String IsSend, String Pigeonhole,
			String OrgId, String CreateTeacher, String ClassId, String VisibleRange, String Remarks, String State){
		MaterialResponse response = new MaterialResponse();
		
		String xmlmsg = "<Root><BizCode>KJ020003</BizCode>" +
				"<ClientType>Android_Phone_Teacher</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
				"<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
				"</Award><SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><Content>"+escapeXml(Content)+"</Content><ContentStype>"+ContentStype+"</ContentStype><IsSend>"+IsSend+"</IsSend><Pigeonhole>"+Pigeonhole+"</Pigeonhole><OrgId>"+OrgId+"</OrgId><CreateTeacher>"+CreateTeacher+"</CreateTeacher><ClassId>"+ClassId+"</ClassId><VisibleRange>"+VisibleRange+"</VisibleRange><Remarks>"+escapeXml(Remarks)+"</Remarks><State>"+State+"</State></Request>]]>" +
				"</SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String responseStr = CallPostService.callService(xmlmsg);
		// The if has no braces and governs the whole try statement, so a null or empty reply skips
		// parsing and returns the empty MaterialResponse.
		if(responseStr != null && !responseStr.equals(""))
		try{
			response = (MaterialResponse) Object2Xml.getObjects(responseStr, MaterialResponse.class);
		}catch(Exception e){
			// A parse failure makes the method return null, so callers must handle both null and
			// an empty response.
			response = null;
		}
		return response;
	}

	/**
	 * Returns null for null input; otherwise & is replaced before < and > so the entities are not
	 * escaped twice.
	 */
	private static String escapeXml(String s) {
		if (s == null) return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
