/*
 * Sends a delete request for the item with the given Id on behalf of PersonId and parses the reply
 * into DeleteNoticerBean. deleteNoticer builds the envelope, logs it, posts it through
 * CallPostService and parses the reply only when it is non-empty; otherwise the new empty bean is
 * returned.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.base.DeleteNoticerBean;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class DeleteNoticerService {
	public static DeleteNoticerBean deleteNoticer(String Id,String PersonId){
		DeleteNoticerBean deleteNoticerBean = new DeleteNoticerBean();

		// Id and PersonId are inserted unescaped, and a null argument becomes the text null.
		String xmlmsg = "<Root><BizCode>KJ06004</BizCode>" +
        "<ClientType>Android_Phone_Teacher</ClientType>" +
        "<ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS>" +
        "<ClientIP>"+GlobleApplication.getInstance().getVersion()+"</ClientIP><Award>" +
        "</Award><SessionId></SessionId>" +
        "<SvcContent><![CDATA[<Request><Id>"+Id+"</Id><PersonId>"+PersonId+"</PersonId></Request>  ]]>"+
        "</SvcContent></Root>";
        Log.i("xmlmsg",xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if(response!=null&&!response.equals("")){
        	deleteNoticerBean = (DeleteNoticerBean) Object2Xml.getObject(response, DeleteNoticerBean.class);
        }
		
		return deleteNoticerBean;
	}
}
