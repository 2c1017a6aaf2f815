/*
 * Both methods send business code KJ12104 with a paged contact query and return a
 * WorkBookResponse. The request here uses fixed ClientType, ClientOS and ClientIP strings instead
 * of the version lookups the other services use. The first method maps four nested element kinds,
 * WorkBook, Student, Assess and Work, onto their classes. The second adds a ClassId and parses
 * with Object2Xml.getObjects and no element mappings.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.bean.CreateHomeWork;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.newbeans.Student;
import com.rallevik.teacher.bean.WorkBookResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.rallevik.teacher.utils.Object2Xml;

public class WorkBookService {
	
  /**发送通讯录联系人接口 
 * @param currentId
   * @param personid
   * @param orgid
   * @param pageIndex
   * @param pageSize
   * @return
   */
public static WorkBookResponse getFamilyContactList(String currentId,
		String personid, String orgid, String pageIndex, String pageSize) {
		// The parse result below always replaces this instance.
		WorkBookResponse workBookResponse = new WorkBookResponse();

		String xmlmsg;
		xmlmsg = "<Root><BizCode>"
				+ "KJ12104"
				+ "</BizCode><ClientType>"
				+ "MOBILE"
				+ "</ClientType><ClientOS>"
				+ "monkeybb"
				+ "</ClientOS><ClientIP>"
				+ "android 4.1.2"
				+ "</ClientIP>"
				+ "<Award></Award><SessionId></SessionId>"
				+ "<SvcContent><![CDATA[<Request><Page>"
				+ pageIndex
				+ "</Page><RP>"
				+ pageSize
				+ "</RP>" 
				+ "<QueryType>2</QueryType><PersonId>"
				+ personid
				+ "</PersonId><OrgId>"
				+ orgid
				+ "</OrgId>"
				+ "<CurrentId>" 
				+ currentId 
				+ "</CurrentId></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);

		String response = CallPostService.callService(xmlmsg);
		workBookResponse = (WorkBookResponse) Object2Xml
				.getObject(response, WorkBookResponse.class, "WorkBook",
						WorkBook.class, "Student",
						Student.class , "Assess",
						Assess.class  , "Work",
						CreateHomeWork.class);
		return workBookResponse;
	}
/**发送通讯录联老师接口 
 * @param teacherId
 * @param studentParsonId
 * @param orgid
 * @param pageIndex
 * @param pageSize
 * @return
 */
public static WorkBookResponse getParentFamilyContactList(String teacherId,
		String studentParsonId, String orgid, String pageIndex, String pageSize,
		String classId) {
	// The parse result below always replaces this instance as well.
	WorkBookResponse workBookResponse = new WorkBookResponse();
	String xmlmsg;
	xmlmsg = "<Root><BizCode>"
			+ "KJ12104"
			+ "</BizCode><ClientType>"
			+ "MOBILE"
			+ "</ClientType><ClientOS>"
			+ "monkeybb"
			+ "</ClientOS><ClientIP>"
			+ "android 4.1.2"
			+ "</ClientIP>"
			+ "<Award></Award><SessionId></SessionId>"
			+ "<SvcContent><![CDATA[<Request><Page>"
			+ pageIndex
			+ "</Page><RP>"
			+ pageSize
			+ "</RP>" 
			+ "<QueryType>2</QueryType><PersonId>"
			+ studentParsonId
			+ "</PersonId><OrgId>"
			+ orgid
			+ "</OrgId>"
			+ "<CurrentId>" 
			+ teacherId
			+ "</CurrentId>"
			+ "<ClassId>"
			+ classId 
			+ "</ClassId></Request>  ]]></SvcContent></Root>";
	Log.i("xmlmsg", xmlmsg);
	System.out.println("----KJ12104-----"+xmlmsg);
	String response = CallPostService.callService(xmlmsg);
	// Uses getObjects with only the target class, not the element-to-class pairs passed in
	// getFamilyContactList.
	workBookResponse = (WorkBookResponse) Object2Xml
			.getObjects(response,
					WorkBookResponse.class);
	return workBookResponse;
}
}
