/*
 * Builds a request with business code KJ020005 that sends a set of students, tags and materials,
 * together with a remark and the org, person, class and activity ids. It posts the request through
 * CallPostService and parses the reply into an ArchiverExResponse. getResponse builds the envelope
 * and inserts the fragments from the three list helpers, and each helper leaves its element out
 * entirely when its list is null or empty. escapeXml encodes the remark, and the whole Request
 * body sits inside a CDATA section within SvcContent.
 */
package com.rallevik.teacher.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

import java.util.List;

public class ExcitingMomentSendService {
	/**
	 * When the service answers null or an empty string, the freshly constructed ArchiverExResponse
	 * is returned unparsed, so in that case the caller gets an object rather than null.
	 */
	public static ArchiverExResponse getResponse(List<String> StuIdList,List<String> TagIdList,List<String> MaterialIdList,String Remarks,String OrgId,String PersonId,String ClassId,String ActivityStype){
		 ArchiverExResponse  response = new ArchiverExResponse();
		// Only Remarks is user text, so only it is entity-encoded. For example, "a<b" is sent as
		// "a&lt;b". The ids are inserted exactly as given.
		String xmlmsg ="<Root><BizCode>KJ020005</BizCode>"+
		"<ClientType>Android_Phone_Teacher</ClientType>"+
				"<ClientOS>"+CommonUtils.getVersionName(GlobleApplication.getInstance())+"</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"+
				"<Award></Award>"+
				"<SessionId></SessionId>"+
				"<SvcContent><![CDATA[<Request>"+
					getStuIdListXml(StuIdList)+
					getTagIdListXml(TagIdList)+
					getMaterialIdListXml(MaterialIdList)+
					"<Remarks>"+escapeXml(Remarks)+"</Remarks>"+
					"<OrgId>"+OrgId+"</OrgId>"+
					"<PersonId>"+PersonId+"</PersonId>"+
					"<ClassId>"+ClassId+"</ClassId>"+
					"<ActivityStype>"+ActivityStype+"</ActivityStype>"+
				"</Request>]]></SvcContent>"+
				"</Root>";
		Log.i("xmlmsg", xmlmsg);
		String responseStr = CallPostService.callService(xmlmsg);
		if(responseStr!= null && !responseStr.equals("")){
			response = (ArchiverExResponse) Object2Xml.getObjects(responseStr, ArchiverExResponse.class);
		}
		return response;
		
	}
	/**
	 * Returns null for null input; any other text goes to Android's TextUtils.htmlEncode, which
	 * replaces characters such as <, >, & and quotes with entities.
	 */
	private static String escapeXml(String text){
		if(text == null){
			return null;
		}
		return TextUtils.htmlEncode(text);
	}
	/**
	 * Wraps each id in StuId inside one StuIdList, in list order: ["3", "9"] yields
	 * <StuIdList><StuId>3</StuId><StuId>9</StuId></StuIdList>, while null or an empty list yields
	 * "" so the element is omitted.
	 */
	private static String getStuIdListXml(List<String> StuIdList){
		StringBuilder builder = new StringBuilder();
		if(StuIdList != null && StuIdList.size() > 0){
			builder.append("<StuIdList>");
			for (String content : StuIdList) {
				builder.append("<StuId>").append(content).append("</StuId>");
			}
			builder.append("</StuIdList>");
		}else{
			builder.append("");
		}
		return builder.toString();
	}
	/**
	 * Same shape as the student helper, using TagIdList and TagId.
	 */
	private static String  getTagIdListXml(List<String> TagIdList){
		StringBuilder builder = new StringBuilder();
		if(TagIdList != null && TagIdList.size() > 0){
			builder.append("<TagIdList>");
			for (String content : TagIdList) {
				builder.append("<TagId>").append(content).append("</TagId>");
			}
			builder.append("</TagIdList>");
		}else{
			builder.append("");
		}
		return builder.toString();
	}
	/**
	 * Same shape again with MaterialIdList and MaterialId; ids are appended as given, without
	 * encoding.
	 */
	private static String getMaterialIdListXml(List<String> MaterialIdList){
		StringBuilder builder = new StringBuilder();
		if(MaterialIdList != null && MaterialIdList.size() > 0){
			builder.append("<MaterialIdList>");
			for (String content : MaterialIdList) {
				builder.append("<MaterialId>").append(content).append("</MaterialId>");
			}
			builder.append("</MaterialIdList>");
		}else{
			builder.append("");
		}
		return builder.toString();
	}
}
