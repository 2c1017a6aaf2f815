/*
 * Retrieves a paged list of health-care records. getMailList posts OrgId, ParentsId, PageSize and
 * CurrentPage under code KJ10017. It parses the reply into a NurseryListBean, handing the
 * HealthCareInfo tag and HealthCareInfo class to Object2Xml.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.HealthCareInfo;
import com.rallevik.teacher.bean.NurseryListBean;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class NurseryListService {
	public static NurseryListBean getMailList(String orgid,
			String personid, String pagesize, String currentpage) {
		NurseryListBean response = new NurseryListBean();
		// The personid argument is sent as ParentsId, and all four values are concatenated without
		// escaping.
		String xmlmsg = "<Root><BizCode>KJ10017</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
				+ CommonUtils
						.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><OrgId>"
				+ orgid
				+ "</OrgId><ParentsId>"
				+ personid
				+ "</ParentsId><PageSize>"
				+ pagesize
				+ "</PageSize><CurrentPage>"
				+ currentpage
				+ "</CurrentPage></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String ressponse = CallPostService.callService(xmlmsg);
		Log.i("nursery", ressponse);
		// Only a non-empty reply is parsed; otherwise the empty NurseryListBean from the start is
		// returned.
		if(ressponse!=null&&!ressponse.equals("")){
		response = (NurseryListBean) Object2Xml
				.getObject(ressponse,
						NurseryListBean.class, "HealthCareInfo", HealthCareInfo.class);
		
		}
		return response;
	}
}
