/*
 * Fetches the details of one notice. informDetails wraps the item, person and reader identifiers
 * in a Root envelope with code KJ06002 and posts it through CallPostService. It then maps the
 * reply onto an InformDetailsbean, passing the Files tag and Files class to Object2Xml with it.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.bean.InformDetailsbean;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class NoticeDetailsService {

	public static InformDetailsbean informDetails(String ItemId, String ItemType,
			String PersonId, String PersionType, String ReaderId) {
		// Each argument is concatenated verbatim into the CDATA request; PersionType goes out
		// under the PersonType tag.
		String xmlmsg = "<Root><BizCode>KJ06002</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ItemId>"
				+ ItemId
				+ "</ItemId><ItemType>"
				+ ItemType
				+ "</ItemType><PersonId>"
				+ PersonId
				+ "</PersonId><PersonType>"
				+ PersionType
				+ "</PersonType><ReaderId>"
				+ ReaderId
				+ "</ReaderId></Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String ressponse = CallPostService.callService(xmlmsg);
		// The raw reply goes to Object2Xml with no empty-string check, so the caller receives
		// whatever it yields for a null or empty reply.
		InformDetailsbean informDetailsbean = (InformDetailsbean) Object2Xml
				.getObject(ressponse, InformDetailsbean.class, "Files", Files.class);
		return informDetailsbean;
	}
}
