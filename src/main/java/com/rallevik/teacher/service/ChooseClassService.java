/*
 * Requests the class list for a teacher within an organisation and parses it into
 * ChooseClassResponse. getClass builds the envelope from TeacherId and OrgId, logs both request
 * and reply, posts through CallPostService and lets Object2Xml build the response, with the name
 * ClassInfo passed together with the ClassInfo class.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ChooseClassService {
	public static ChooseClassResponse getClass(String TeacherId,String OrgId){
		// Starts as null rather than as an empty bean, so a null or empty reply makes getClass
		// return null and callers must check for it.
		ChooseClassResponse chooseClassResponse = null;
		String xmlmsg = "<Root><BizCode>KJ10005</BizCode>" +
                "<ClientType>Android_Phone_Teacher</ClientType>" +
                "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
                "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
                "</Award><SessionId></SessionId>" +
                "<SvcContent><![CDATA[<Request><TeacherId>"+TeacherId+"</TeacherId><OrgId>"+OrgId+"</OrgId></Request>  ]]>" +
                "</SvcContent></Root>";
        Log.i("xmlmsg", "教师管辖:"+xmlmsg);

        String response = CallPostService.callService(xmlmsg);
        Log.i("xmlmsg", "教师管辖的班级:"+response);
        if(response!=null&&!response.equals("")){

        	// Only reached for a non-empty reply; the name and class pair is handed to Object2Xml
        	// with the target type.
        	chooseClassResponse = (ChooseClassResponse) Object2Xml.getObject(response,ChooseClassResponse.class, "ClassInfo", ClassInfo.class);
        }
		
		return chooseClassResponse;
	}

}
