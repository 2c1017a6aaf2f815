/*
 * Sends one archive request that lists student ids, tag ids and material ids together with
 * remarks, organisation, teacher and class, and parses the reply into ArchiverExResponse.
 * getResponse asks three helpers for the list fragments, each of which returns an empty string for
 * a null or empty list so that element is left out, then posts the envelope through
 * CallPostService and parses a non-empty reply with Object2Xml.getObjects.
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

public class ExcitingMomentArchiverService {

	public static ArchiverExResponse getResponse(List<String> StuIdList,List<String> TagIdList,List<String> MaterialIdList,
            String Remarks,
            String OrgId,
            String CreateTeacher,
            String ClassId){
		// Returned unchanged when the reply is null or empty.
		ArchiverExResponse response = new ArchiverExResponse();

		// Remarks is encoded with TextUtils.htmlEncode, which also encodes quote characters,
		// unlike the escapeXml helpers in the other services; a null remark is written as the text
		// null.
		String xmlmsg = "<Root><BizCode>KJ020006</BizCode>" +
                "<ClientType>Android_Phone_Teacher</ClientType>" +
                "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
                "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
                "</Award><SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request>"+getStuIdListXml(StuIdList)+getTagIdListXml(TagIdList)+getMaterialIdListXml(MaterialIdList)+"<Remarks>"+(Remarks == null ? null : TextUtils.htmlEncode(Remarks))+"</Remarks><OrgId>"+OrgId+"</OrgId><CreateTeacher>"+CreateTeacher+"</CreateTeacher><ClassId>"+ClassId+"</ClassId></Request>]]>" +
                "</SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String responseStr = CallPostService.callService(xmlmsg);
        // Without braces the if covers only the parse, and no exception from parsing is caught
        // here, so it reaches the caller.
        if(responseStr != null && !responseStr.equals(""))
        	response = (ArchiverExResponse)Object2Xml.getObjects(responseStr, ArchiverExResponse.class);
		
		return response;
	}

	/**
	 * Ids a and b give <StuIdList><StuId>a</StuId><StuId>b</StuId></StuIdList>. Ids are appended
	 * unescaped, and a null entry becomes the text null.
	 */
	private static String getStuIdListXml(List<String> StuIdList) {
		StringBuilder builder = new StringBuilder();
		if(StuIdList != null && StuIdList.size() > 0){
			builder.append("<StuIdList>");
			for(String content : StuIdList){
				builder.append("<StuId>").append(content).append("</StuId>");
			}
			builder.append("</StuIdList>");
		}else{
			// Appending the empty string changes nothing; the result stays empty and no StuIdList
			// element is sent.
			builder.append("");
		}
		return builder.toString();
	}

	/**
	 * Same shape as getStuIdListXml, using TagIdList and TagId elements.
	 */
	private static String getTagIdListXml(List<String> TagIdList) {
		StringBuilder builder = new StringBuilder();
		if(TagIdList != null && TagIdList.size() > 0){
			builder.append("<TagIdList>");
			for(String content : TagIdList){
				builder.append("<TagId>").append(content).append("</TagId>");
			}
			builder.append("</TagIdList>");
		}else{
			builder.append("");
		}
		return builder.toString();
	}
	
	/**
	 * Same shape again with MaterialIdList and MaterialId; a null or empty list returns an empty
	 * string.
	 */
	private static String getMaterialIdListXml(List<String> MaterialIdList) {
		StringBuilder builder = new StringBuilder();
		if(MaterialIdList != null && MaterialIdList.size() > 0){
			builder.append("<MaterialIdList>");
			for(String content : MaterialIdList){
				builder.append("<MaterialId>").append(content).append("</MaterialId>");
			}
			builder.append("</MaterialIdList>");
		}else{
			builder.append("");
		}
		return builder.toString();
	}

}
