/*
 * Submits a state for each student of a class in one request. getStuInfo builds one Students block
 * per StudentFile, with values passed through escapeXml. It appends the blocks after PersonId,
 * OrgId and ClassId inside the CDATA Request, posts the message through CallPostService and parses
 * the reply with Object2Xml into an UploadStuInfoResponse.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.UploadStuInfoResponse;
import com.rallevik.teacher.newbeans.StudentFile;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

import java.util.List;

public class uploadStuInfoService {
        public static UploadStuInfoResponse getStuInfo(String personid,String orgid,String classid,List<StudentFile> studentFile){
        	UploadStuInfoResponse upload=new UploadStuInfoResponse();
        	// An empty list leaves this string empty, so the Request carries only the three
        	// identifiers. Two files produce two Students blocks, each followed by a space.
        	String student="";
        	for(StudentFile studentFile2:studentFile){
        		student=student+ "<Students>"
				            			+ "<StuId>"+escapeXml(studentFile2.getStuId())+"</StuId>"
				            			+ "<StuState>"+escapeXml(studentFile2.getStuState())+"</StuState>"
				            	+   "</Students> ";
        	}
        	String xmlmsg = "<Root><BizCode>KJ11002</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS><ClientIP>"+ GlobleApplication.getInstance().getVersion()+ "</ClientIP><Award></Award>"
    				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"+ "<PersonId>"+escapeXml(personid)+"</PersonId>"+"<OrgId>"+escapeXml(orgid)+"</OrgId><ClassId>"+escapeXml(classid)+"</ClassId>"
    				    +student+"</Request>  ]]></SvcContent></Root>";
    		Log.i("xmlmsg", xmlmsg);
    		String response = CallPostService.callService(xmlmsg); 
    		upload = (UploadStuInfoResponse)Object2Xml.getObject(response, UploadStuInfoResponse.class);
    		Log.i("aaaa", "-----response2-"+response);
        	return upload;
        }

        /**
         * Uses the same replacement order as ZanService, so & is escaped before the entities that
         * later steps create. For example, a StuState of a<b is sent as a&lt;b.
         */
        private static String escapeXml(Object value) {
        	return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        			.replace("\"", "&quot;").replace("'", "&apos;");
        }
}
