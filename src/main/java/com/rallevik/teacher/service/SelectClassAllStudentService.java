/*
 * Builds the KJ10007 request for a paged list of the students in one class and posts it through
 * CallPostService. It then maps the XML reply into a SelectClassAllStudentBean. The one static
 * method keeps no state. Each call waits for the reply string before it returns.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.SelectClassAllStudentBean;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.rallevik.teacher.utils.Object2Xml;

public class SelectClassAllStudentService {
	/**
	 * 根据条件查询班级（KJ10007）
	 */
	public static SelectClassAllStudentBean getMailList(String PageSize,
			String CurrentPage, String ClassId,String OrgId) {
		// Starts as an empty bean, so a null or empty reply still gives the caller a non-null
		// object.
		SelectClassAllStudentBean mailBoxListBean = new SelectClassAllStudentBean();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ10007"
				+ "</BizCode><ClientType>"
				+ "Android_Phone_Teacher"
				+ "</ClientType><ClientOS>"
				+  CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>"
				+ "10.38.1.110"
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA["
				+ "<Request> <PageSize>"
				+ PageSize
				+ "</PageSize><CurrentPage>"
				+ CurrentPage
				+ "</CurrentPage><ClassId>"
				+ ClassId
				+ "</ClassId><OrgId>"
				+ OrgId
				+ "</OrgId></Request>]]></SvcContent></Root>";
		Log.i("xmlmsg", xmlmsg);

		// The request and the raw reply are both written to the Android log and to LogUtil before
		// parsing.
		String response = CallPostService.callService(xmlmsg);
		Log.i("xmlmsg", String.valueOf(response));
		LogUtil.info(MailboxListService.class, String.valueOf(response));
				// The reply is parsed only when it is non-null and non-empty. The StuInfo element
				// name is passed paired with the StuInfo class, so Object2Xml can map the repeated
				// student entries.
				if (response != null && !response.equals("")) {
			mailBoxListBean = (SelectClassAllStudentBean) Object2Xml.getObject(
					response, SelectClassAllStudentBean.class, "StuInfo",
					StuInfo.class);

		}
			
		return mailBoxListBean;
	}


}
