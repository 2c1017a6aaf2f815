/*
 * Handles comments on an activity: reading a page of them, posting a new one and deleting one.
 * Each method builds the XML envelope, logs it, posts it with CallPostService and maps a non-empty
 * reply through Object2Xml; only the posted comment text passes through escapeXml.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class CommentDetialService {
	
	public static NewCommentResponse getNewComments(String activityid,String pagnum,String pageCount){
		NewCommentResponse ncr = new NewCommentResponse();
		String xmlmsg = "<Root><BizCode>KJ020008</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"+
				"<SvcContent><![CDATA[<Request><ActivityId>"+activityid+"</ActivityId><PageNum>"+pagnum+"</PageNum><PageCount>"+pageCount+"</PageCount></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg",xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// A null or empty reply, or an exception while parsing, leaves a fresh NewCommentResponse
		// as the result.
		if(response!=null&&!response.equals("")){
			try {
				// The name Review and the Review class are passed with the target type; any
				// failure is caught below, so a malformed reply gives an empty result instead of
				// an exception.
				ncr = (NewCommentResponse) Object2Xml.getObject(response, NewCommentResponse.class,"Review",Review.class);
			} catch (Exception e) {
				ncr = new NewCommentResponse();
			}			
		}else{
			ncr = new NewCommentResponse();
		}
		return ncr;
	}
	
	/**
	 * Every argument is concatenated as given, so a null FReviewId puts the text null into the
	 * request.
	 */
	public static Response sendNewComments(String personId,String ActivityId,String Content,String OrgId,String FReviewId){
		Response rs = new Response();
		// Only Content is escaped; the ids are inserted unchanged.
		String xmlmsg = "<Root><BizCode>KJ020009</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"+
				"<SvcContent><![CDATA[<Request><PersonId>"+personId+"</PersonId><ActivityId>"+ActivityId+"</ActivityId><Content>"+escapeXml(Content)+"</Content><OrgId>"+OrgId+"</OrgId><FReviewId>"+FReviewId+"</FReviewId></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if(response!=null&&!response.equals("")){
			rs = (Response) Object2Xml.getObject(response, Response.class);
		}
		return rs;
	}
	
	/**
	 * 删除评论
	 * 	KJ020018
	 * @param ReviewId
	 * @return
	 */
	public static Response deleteComment( String ReviewId){
		// Returned unchanged when the reply is null or empty.
		Response response = new Response();
		
		
		String xmlmsg = "<Root><BizCode>KJ020018</BizCode>" +
				"<ClientType>Android_Phone_Teacher</ClientType>" +
				"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
				"<ClientIP>10.38.1.110</ClientIP><Award>" +
				"</Award><SessionId></SessionId>" +
				"<SvcContent><![CDATA[<Request><ReviewId>"+ReviewId+"</ReviewId></Request>  ]]>" +
				"</SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		
		String responses = CallPostService.callService(xmlmsg);
		if(responses!=null&&!responses.equals("")){
			response = (Response) Object2Xml.getObject(responses, Response.class);
		}
		return response;
	}

	/**
	 * & goes first so the &lt; and &gt; added after it are not turned into &amp;lt; and &amp;gt;.
	 * Null stays null, which the concatenation in sendNewComments then writes as the text null.
	 */
	private static String escapeXml(String s){
		if(s==null){
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
