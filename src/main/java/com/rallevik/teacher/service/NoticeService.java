/*
 * Loads a page of notices for a person. getNotice sends PersonId, PersonType, FilterType, PageSize
 * and CurrPage under code KJ06001 through CallPostService. It parses the reply into an
 * ItemResponse, handing the Item tag and Item class to Object2Xml.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Item;
import com.rallevik.teacher.newbeans.ItemResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class NoticeService {
	public static ItemResponse getNotice(String PersonId, String PersonType,
			String FilterType, String PageSize, String CurrPage, String LastId) {
		// Returned unchanged when the reply is null or empty, so the caller gets an empty response
		// instead of null.
		ItemResponse response = new ItemResponse();
		String xmlmsg = "<Root><BizCode>KJ06001</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ GlobleApplication.getInstance().getVersion()
				+ "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"
				+ PersonId
				+ "</PersonId><PersonType>"
				+ PersonType
				+ "</PersonType><FilterType>"
				+ FilterType
				+ "</FilterType><PageSize>"
				+ PageSize
				+ "</PageSize><CurrPage>" + CurrPage + "</CurrPage></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);
		String ressponse = CallPostService.callService(xmlmsg);
		// String.valueOf turns a null reply into the text null, so the log call always receives a
		// non-null message.
		Log.i("xmlmsg", String.valueOf(ressponse));
		if (ressponse != null &&
				!ressponse.equals("")) {
			response = (ItemResponse) Object2Xml.getObject(ressponse,
					ItemResponse.class, "Item", Item.class);
		}
		return response;
	}
}
