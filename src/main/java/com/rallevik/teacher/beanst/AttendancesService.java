/*
 * Fetches one page of a student's attendance for a month. It builds an XML request envelope with
 * the business code, client type and app version, posts it through CallPostService, and parses the
 * reply into an AttendanceListBean with Object2Xml.
 */
package com.rallevik.teacher.beanst;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class AttendancesService {

	// 获取学生一个月的考勤
	// pagesize 页面大小
	// currentpage 页面码
	// orgid 机构id
	// classid 班级id
	// stuid 学生id
	// datamonth 查询月份

	public static AttendanceListBean getAttanceList(String pagesize, String currentpage, String orgid, String classid,
			String stuid, String datamonth) {
		AttendanceListBean attendanceListBean = new AttendanceListBean();
		// Arguments are concatenated as they are into the CDATA request, so a null argument
		// appears as the text null, e.g. a null stuid puts null inside the StuId element.
		String xmlmsg = "<Root><BizCode>KJ11005</BizCode>"
				+ "<ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>10.38.1.110</ClientIP>"
				+ "<Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PageSize>" + pagesize
				+ "</PageSize>" + "<CurrentPage>" + currentpage + "</CurrentPage>" + "<OrgId>" + orgid + "</OrgId>"
				+ "<ClassId>" + classid + "</ClassId>" + "<StuId>" + stuid + "</StuId>" + "<DataMonth>" + datamonth
				+ "</DataMonth></Request>  ]]></SvcContent></Root>";
		// Logs the full request with the business code as a prefix.
		System.out.println("KJ11005" + xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		// A null or empty reply skips parsing, so the caller gets the bean created above with
		// every field null, e.g. getRspCode() returns null.
		if (response != null && !response.equals("")) {
			attendanceListBean = (AttendanceListBean) Object2Xml.getObjects(response, AttendanceListBean.class);
		}
		return attendanceListBean;
	}
}
