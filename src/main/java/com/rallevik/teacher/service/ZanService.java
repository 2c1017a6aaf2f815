/*
 * Builds XML service requests for praise operations, posts them through CallPostService and maps
 * each reply back into a response bean with Object2Xml. Every public method follows the same
 * steps. It wraps the caller's values with escapeXml and puts them in an inner Request inside a
 * CDATA section under a Root envelope that names the business code. It then logs the message,
 * posts it and parses the reply. When the service returns null or an empty string, the method
 * returns the empty bean it created at the start, not null. The methods share no state and can be
 * called in any order.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.PraiseResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.newbeans.ZanResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ZanService {
	/**
	 * Reads praise data for one picture in an album under code KJ05004. Unlike the other methods
	 * here, it fills ClientIP from the application version instead of a fixed value.
	 */
	public static ZanResponse getZan(String OrgId, String AlbumId, String PictureId, String PersonId, String PersonType) {
		// Returned unchanged when the call gives no body, so callers get an empty ZanResponse
		// instead of null.
		ZanResponse zanResponse = new ZanResponse();
		String xmlmsg = "<Root><BizCode>KJ05004</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
				+ "</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>" + "<OrgId>"+escapeXml(OrgId)+"</OrgId><AlbumId>"+escapeXml(AlbumId)+"</AlbumId>" + "<PictureId>"+escapeXml(PictureId)+"</PictureId><PersonId>"+escapeXml(PersonId)+"</PersonId>"+"<PersonType>"+escapeXml(PersonType)+"</PersonType>"
					+ "</Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// The null test has to come first, because calling equals on a null reply would throw
		// NullPointerException.
		if (response != null && !response.equals("")) {
			zanResponse = (ZanResponse) Object2Xml.getObject(response, ZanResponse.class);
		}
		return zanResponse;
	}
	
	
	/**
	 * 发送点赞请求
	 * @param personId 人员id
	 * @param PersonType 人类型
	 * @param Belong 点赞目标id
	 * @param BelongType 目标类型 
	 * @param PraiseType 点赞类型
	 */
	public static com.rallevik.teacher.bean.Response sendNewZan(String personId,String PersonType,String Belong,String BelongType,String PraiseType) {
		// Starts as an empty Response so that a missing reply still gives a non-null result. The
		// five values go into the Request in parameter order under code KJ020002.
		com.rallevik.teacher.bean.Response rs = new com.rallevik.teacher.bean.Response();
		String xmlmsg = "<Root><BizCode>KJ020002</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<PersonId>"+escapeXml(personId)+"</PersonId>"
				+"<PersonType>"+escapeXml(PersonType)+"</PersonType>"
				+"<Belong>"+escapeXml(Belong)+"</Belong>"
				+"<BelongType>"+escapeXml(BelongType)+"</BelongType>"
				+"<PraiseType>"+escapeXml(PraiseType)+"</PraiseType>"
				+ "</Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			rs = (com.rallevik.teacher.bean.Response) Object2Xml.getObject(response, com.rallevik.teacher.bean.Response.class);
		}
		return rs;
	}
	/**
	 * 获取互动消息点赞信息
	 * @param belong 点赞目标id
	 * @param belongType 目标类型 
	 * @param personid 人员id
	 * @param personType 人类型
	 */
	public static PraiseResponse getZan(String belong, String belongType,String personid,String personType) {
		// This four-argument overload reads praise on any target identified by Belong and
		// BelongType under code KJ020012 and returns a PraiseResponse. The five-argument getZan
		// returns a ZanResponse instead.
		PraiseResponse rs = new PraiseResponse();
		String xmlmsg = "<Root><BizCode>KJ020012</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<Belong>"+escapeXml(belong)+"</Belong>"
				+"<BelongType>"+escapeXml(belongType)+"</BelongType>"
				+"<PersonId>"+escapeXml(personid)+"</PersonId>"
				+"<PersonType>"+escapeXml(personType)+"</PersonType>"
				+ "</Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			rs = (PraiseResponse) Object2Xml.getObject(response, PraiseResponse.class);
		}
		return rs;
	}
	
	
	/**
	 * 取消点赞
	 * @param praiseId 点赞id
	 */
	public static Response clearZan(String praiseId) {
		// Needs only the praise id. For example, clearZan("12") sends <PraiseId>12</PraiseId>
		// inside the Request under code KJ020011.
		Response rs = new Response();
		String xmlmsg = "<Root><BizCode>KJ020011</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<PraiseId>"+escapeXml(praiseId)+"</PraiseId>"
				+ "</Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if (response != null && !response.equals("")) {
			rs = (Response) Object2Xml.getObject(response, Response.class);
		}
		return rs;
	}

	/**
	 * Every caller value passes through here before it goes into the inner Request. & is replaced
	 * first so later entities are not escaped twice: "<" becomes "&lt;", not "&amp;lt;". Escaping
	 * > also keeps a value containing "]]>" from closing the CDATA section early. A null argument
	 * becomes the text "null".
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
