/*
 * Requests upgrade information through business code KJ16005 and returns the parsed
 * VersionUpdateResponse. The request sends an Stype value and a caller-supplied version.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.VersionUpdateResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/** 获取升级信息
 */
public class VersionUpdateService {
	/**
	 * The Version argument is the caller's own value. It is separate from the app version name
	 * that fills ClientOS in the same request.
	 */
	public static VersionUpdateResponse getVersion(String Stype, String Version) {

		// Returned as is when the reply is null or empty, so this method does not return null on
		// that path.
		VersionUpdateResponse versionUpdateResponse = new VersionUpdateResponse();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ16005"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><Stype>" + Stype + "</Stype>"
				+ "<Version>" + Version
				+ "</Version></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);

		if (response != null && !response.equals("")) {
			// Parsed with no nested element mapping, so only the top-level fields of
			// VersionUpdateResponse are set.
			versionUpdateResponse = (VersionUpdateResponse) Object2Xml
					.getObject(response, VersionUpdateResponse.class);

		}
		return versionUpdateResponse;
	}
}
