/*
 * Wraps the remote calls for class activity posts: listing them by page, deleting one and reading
 * one in detail. Each method builds an XML envelope with its own BizCode, logs it, posts it
 * through CallPostService and maps a non-empty reply with Object2Xml.getObjects. The two list
 * methods send the same request shape under the same BizCode, with PersonStype fixed at 2.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.GetClassActivityResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/**
 * 班级风采
 * */
public class ClassShowService {
    /**
     * 获取班级风采列表
     */
    public static GetClassActivityResponse getClassParentList( String PersonId, String classId, String pageNum, String pageCount) {
        // Default result when the reply is null or empty.
        GetClassActivityResponse nStudent = new GetClassActivityResponse();
        // All values are inserted as given with no escaping, and StuPersonId is always sent empty.
        String xmlmsg = "<Root><BizCode>KJ020007</BizCode>" +
                "<ClientType>Android_Phone_Teacher</ClientType>" +
                "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
                "<ClientIP>10.38.1.110</ClientIP><Award>" +
                "</Award><SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request><PersonId>"+ PersonId  + "</PersonId><PersonStype>" +2 + "</PersonStype><ClassId>" + classId + "</ClassId><StuPersonId></StuPersonId><PageNum>" + pageNum + "</PageNum><PageCount>" + pageCount + "</PageCount></Request>  ]]>" +
                "</SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response != null && !response.equals("")) {
            nStudent=(GetClassActivityResponse)Object2Xml.getObjects(response, GetClassActivityResponse.class );
        }
        return nStudent;
    }
    /**
     * 获得列表
     */
    public static GetClassActivityResponse getClassActivityList(String PersonId,
                                                                String StuPersonId,
    		int pageNum,
    		int pageCount) {
    	// Takes int page arguments where getClassParentList takes strings; the ints are
    	// concatenated as decimal text, so pageNum 1 and pageCount 10 give
    	// <PageNum>1</PageNum><PageCount>10</PageCount>.
    	GetClassActivityResponse nStudent = new GetClassActivityResponse();
        String xmlmsg = "<Root><BizCode>KJ020007</BizCode>" +
                "<ClientType>Android_Phone_Teacher</ClientType>" +
                "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
                "<ClientIP>10.38.1.110</ClientIP><Award>" +
                "</Award><SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request><PersonId>"+ PersonId  + "</PersonId><PersonStype>" +2 + "</PersonStype><ClassId>" + StuPersonId + "</ClassId><StuPersonId></StuPersonId><PageNum>" + pageNum + "</PageNum><PageCount>" + pageCount + "</PageCount></Request>  ]]>" +
                "</SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response != null && !response.equals("")) {
            nStudent=(GetClassActivityResponse)Object2Xml.getObjects(response, GetClassActivityResponse.class );
        }
        return nStudent;
    }
    /**
     * 	删除活动
     * 	KJ020019
     * @param ActivityId
     * @return
     */
    public static Response delActivity( String ActivityId){
    	// The bean that is returned; the raw reply text is held separately in responses.
    	Response response = new Response();

    	String xmlmsg = "<Root><BizCode>KJ020019</BizCode>" +
    			"<ClientType>Android_Phone_Teacher</ClientType>" +
    			"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
    			"<ClientIP>10.38.1.110</ClientIP><Award>" +
    			"</Award><SessionId></SessionId>" +
    			"<SvcContent><![CDATA[<Request><ActivityId>"+ActivityId+"</ActivityId></Request>  ]]>" +
    			"</SvcContent></Root>";
    	Log.i("xmlmsg", xmlmsg);
    	// The reply string is kept apart from the response bean declared above.
    	String responses = CallPostService.callService(xmlmsg);
    	if (response != null && !response.equals("")) {
    		response=(Response)Object2Xml.getObjects(responses, Response.class );
    	}
    	return response;

    }
    
    /**
     * 获取班级风采详情
     * KJ020020
     * @param PersonId
     * @param PersonStype
     * @param ActivityId
     * @return
     */
    public static GetClassActivityResponse getActivityInfo(String PersonId,String PersonStype,String ActivityId){
    	// This local is named Response, which hides the Response type name inside the method; it
    	// holds the empty default result.
    	GetClassActivityResponse Response = new GetClassActivityResponse();
    	// Here ClientIP is filled from getVersion() and PersonStype comes from the caller, where
    	// the list and delete calls in this class send a fixed ClientIP and a fixed PersonStype.
    	String xmlmsg = "<Root><BizCode>KJ020020</BizCode>" +
    			"<ClientType>Android_Phone_Teacher</ClientType>" +
    			"<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
    			"<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
    			"</Award><SessionId></SessionId>" +
    			"<SvcContent><![CDATA[<Request><PersonId>"+PersonId+"</PersonId><PersonStype>"+PersonStype+"</PersonStype><ActivityId>"+ActivityId+"</ActivityId></Request>  ]]>" +
    			"</SvcContent></Root>";
    	Log.i("xmlmsg", xmlmsg);
    	
    	String response = CallPostService.callService(xmlmsg);
    	if(response!=null&&!response.equals("")){
    		Response = (GetClassActivityResponse) Object2Xml.getObjects(response,GetClassActivityResponse.class );
    	}
    	// Non-null when the reply was null or empty, because the default bean is kept.
    	return Response;
    }

}
