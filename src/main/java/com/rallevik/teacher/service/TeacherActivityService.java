/*
 * Wraps five teacher-activity business codes, KJ150001 to KJ150005, each in a static method. Each
 * method builds an XML request, posts it through CallPostService and parses the reply with
 * Object2Xml. Every method starts from an empty response object and sends the organisation as a
 * lower-case orgId element. Each parses only when the reply is non-null and non-empty. The ranking
 * calls add a StartDate/EndDate range, the detail call adds PersonId, and the collection call adds
 * VType on top of that. Two TeacherVitality classes are used, one from the bean package and one
 * from beans.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.DateVitality;
import com.rallevik.teacher.bean.PartialRankingCollectResponse;
import com.rallevik.teacher.bean.PartialRankingDetailsResponse;
import com.rallevik.teacher.bean.TeacherActivityResponse;
import com.rallevik.teacher.bean.TeacherVitality;
import com.rallevik.teacher.bean.VTypeVitality;
import com.rallevik.teacher.beans.PartialRankingResponse;
import com.rallevik.teacher.beans.TeacherSynthRankingResponse;
import com.rallevik.teacher.beans.VTypes;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class TeacherActivityService {

	/**
	 * 获取老师活跃度（KJ150001）
	 */
	public static TeacherActivityResponse getTeacherActivity(String OrgId) {

		// Returned unchanged when the reply is null or empty, so this method never hands back null
		// from that branch.
		TeacherActivityResponse myFavoritebean = new TeacherActivityResponse();

		String xmlmsg;
		// KJ150001 sends only the organisation id. Every request in this class spells the tag
		// orgId, while the other services write OrgId.
		xmlmsg = "<Root><BizCode>"
				+ "KJ150001"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ "10.38.1.110"
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><orgId>"
				+ OrgId
				+ "</orgId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// TeacherVitality entries are paired with the imported bean-package TeacherVitality
			// class.
			myFavoritebean = (TeacherActivityResponse) Object2Xml.getObject(
					response, TeacherActivityResponse.class, "TeacherVitality",
					TeacherVitality.class);

		}
		
		return myFavoritebean;
	}
	
	/**
	 * 获取老师活跃度排名（KJ150002）
	 * @param orgId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
    public static TeacherSynthRankingResponse getTeacherSynthRanking(String orgId,String startDate,String endDate){
    	TeacherSynthRankingResponse teacherSynthRankingResponse = new TeacherSynthRankingResponse();

		String xmlmsg;
		// Same request as KJ150001 plus StartDate and EndDate. The dates are inserted as given, so
		// their format is whatever the caller passes.
		xmlmsg = "<Root><BizCode>"
				+ "KJ150002"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><orgId>"
				+ orgId
				+ "</orgId><StartDate>"
				+ startDate
				+  "</StartDate><EndDate>"
				+ endDate 
				+ "</EndDate></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			// The fully qualified beans.TeacherVitality is needed because the simple name
			// TeacherVitality in this file refers to the imported bean-package class.
			teacherSynthRankingResponse = (TeacherSynthRankingResponse) Object2Xml.getObject(
					response, TeacherSynthRankingResponse.class,
					"TeacherVitality", com.rallevik.teacher.beans.TeacherVitality.class);

		}
		return teacherSynthRankingResponse;
    }
    
	/**
	 * 获取老师活跃度具体排名（KJ150005）
	 * @param orgId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
public static  PartialRankingResponse getPartialRanking(String orgId,String startDate,String endDate){
	PartialRankingResponse teacherSynthRankingResponse = new  PartialRankingResponse();

	String xmlmsg;
	// KJ150005 sends exactly the same request fields as KJ150002. Only the business code and the
	// parsed response type differ.
	xmlmsg = "<Root><BizCode>"
			+ "KJ150005"
			+ "</BizCode><ClientType>"
			+ "Android_Phone_Teacher"
			+ "</ClientType><ClientOS>"
			+ CommonUtils.getVersionName(GlobleApplication.getInstance())
			+ "</ClientOS><ClientIP>"
			+ GlobleApplication.getInstance().getVersion()
			+ "</ClientIP>"
			+ "<Award></Award><SessionId></SessionId>"
			+ "<SvcContent><![CDATA[<Request><orgId>"
			+ orgId
			+ "</orgId><StartDate>"
			+ startDate
			+  "</StartDate><EndDate>"
			+ endDate 
			+ "</EndDate></Request>  ]]></SvcContent></Root>";
	Log.i("xmlmsg", xmlmsg);

	String response = CallPostService.callService(xmlmsg);
	if (response != null && !response.equals("")) {
		// Two element-to-class pairs are passed, VTypes and TeacherVitality, so the reply can
		// carry both kinds of nested entries into one PartialRankingResponse.
		teacherSynthRankingResponse = (PartialRankingResponse) Object2Xml.getObject(
				response, PartialRankingResponse.class,"VTypes",VTypes.class,
				"TeacherVitality", com.rallevik.teacher.beans.TeacherVitality.class);

	}
	return teacherSynthRankingResponse;
	
}

/**
 * 老师活跃度排名具体详细（KJ150003）
 * 
 * @param PersonId
 * @return
 */
public static PartialRankingDetailsResponse getPartialRankingDetailsResponse(String orgId,String startDate,String endDate,String PersonId) {

	PartialRankingDetailsResponse teacherSynthRankingResponse = new PartialRankingDetailsResponse();

	String xmlmsg;
	// KJ150003 inserts PersonId between orgId and StartDate, which limits the query to one
	// teacher.
	xmlmsg =  "<Root><BizCode>"
			+ "KJ150003"
			+ "</BizCode><ClientType>"
			+ "Android_Phone_Teacher"
			+ "</ClientType><ClientOS>"
			+ CommonUtils.getVersionName(GlobleApplication.getInstance())
			+ "</ClientOS><ClientIP>"
			+ GlobleApplication.getInstance().getVersion()
			+ "</ClientIP>"
			+ "<Award></Award><SessionId></SessionId>"
			+ "<SvcContent><![CDATA[<Request><orgId>"
			+ orgId
			+ "</orgId><PersonId>"
			+ PersonId
			+ "</PersonId><StartDate>"
			+ startDate
			+ "</StartDate><EndDate>"
			+ endDate
			+ "</EndDate></Request>  ]]></SvcContent></Root>";
	
	Log.i("xmlmsg", xmlmsg);

	String response = CallPostService.callService(xmlmsg);
	
	if (response != null && !response.equals("")) {
		// VTypeVitality entries in the reply map to VTypeVitality objects.
		teacherSynthRankingResponse = (PartialRankingDetailsResponse) Object2Xml.getObject(
				response, PartialRankingDetailsResponse.class, "VTypeVitality",
				VTypeVitality.class);

	}
	return teacherSynthRankingResponse;
}

/**
 * 老师活跃度排名具体详细集合（KJ150004）
 * @param orgId
 * @param startDate
 * @param endDate
 * @param PersonId
 * @return
 */
public static PartialRankingCollectResponse getPartialRankingCollectsResponse(String orgId,String startDate,String endDate,String PersonId,String VType) {

	PartialRankingCollectResponse teacherSynthRankingResponse = new PartialRankingCollectResponse();

	String xmlmsg; 
	// KJ150004 repeats the KJ150003 fields and appends VType after EndDate.
	xmlmsg = "<Root><BizCode>"
			+ "KJ150004"
			+ "</BizCode><ClientType>"
			+ "Android_Phone_Teacher"
			+ "</ClientType><ClientOS>"
			+ CommonUtils.getVersionName(GlobleApplication.getInstance())
			+ "</ClientOS><ClientIP>"
			+ GlobleApplication.getInstance().getVersion()
			+ "</ClientIP>"
			+ "<Award></Award><SessionId></SessionId>"
			+ "<SvcContent><![CDATA[<Request><orgId>"
			+ orgId
			+ "</orgId><PersonId>"
			+ PersonId
			+ "</PersonId><StartDate>"
			+ startDate
			+ "</StartDate><EndDate>"
			+ endDate
			+ "</EndDate><VType>"
			+ VType
			+ "</VType></Request>  ]]></SvcContent></Root>";
	Log.i("xmlmsg", xmlmsg);

	String response = CallPostService.callService(xmlmsg);
	
	if (response != null && !response.equals("")) {
		// DateVitality entries map to DateVitality objects. An empty reply leaves the default
		// collection response in place.
		teacherSynthRankingResponse = (PartialRankingCollectResponse) Object2Xml.getObject(
				response, PartialRankingCollectResponse.class,
				"DateVitality", DateVitality.class);

	}
	return teacherSynthRankingResponse;
}

 
}
