/*
 * Fetches the news list for an organisation and class with business code KJ11001 and parses the
 * reply into a GetNewListResponse. The raw reply is logged through LogUtil before any check, and a
 * null or empty reply returns the freshly constructed response unparsed.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.GetNewListResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.rallevik.teacher.utils.Object2Xml;

public class GetNewListService {
	public static GetNewListResponse getNewlistInfo(String OrgId,String ClassId) {

		GetNewListResponse list = new GetNewListResponse();
		String xmlmsg = "<Root><BizCode>KJ11001</BizCode>"
				+ "<ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>" + "10.38.1.110" + "</ClientIP>"
				+ "<Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<OrgId>" + OrgId + "</OrgId>"
				+ "<ClassId>" + ClassId + "</ClassId>" 
				+ "</Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		
		String response = CallPostService.callService(xmlmsg);
		// When the reply is null, string concatenation makes this message end with the text null.
		LogUtil.info("response11--" + response);
		if (response != null && !response.equals("")) {
			list = (GetNewListResponse) Object2Xml.getObject(response, GetNewListResponse.class);
		}
		return list;

	}
}
