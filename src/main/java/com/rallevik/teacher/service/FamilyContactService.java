/*
 * Wraps the home-school contact calls: listing contact books (KJ12104), fetching assessment items
 * (KJ12101), selecting released replies (KJ12110), replying (KJ12109), marking as read (KJ16006)
 * and adding an entry (KJ12103). Each public method builds one XML envelope with its own business
 * code, logs it, posts it through CallPostService and casts the Object2Xml result to its response
 * type. Free text (reply content, student names, assessment content, leave content) goes through
 * escapeXml, while ids and codes are inserted as given. The methods differ in how they treat a
 * null, empty or unparsable reply, as noted on each.
 */
package com.rallevik.teacher.service;

import android.text.TextUtils;
import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.bean.ContactListBackHomeResponse;
import com.rallevik.teacher.bean.HomeContactResponse;
import com.rallevik.teacher.bean.HomeLinkReply;
import com.rallevik.teacher.bean.HomeLinkReplyResponse;
import com.rallevik.teacher.bean.ItemResponse;
import com.rallevik.teacher.bean.ReadResponse;
import com.rallevik.teacher.bean.WorkBookResponse;
import com.rallevik.teacher.newbeans.HomeWork;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

import java.util.Iterator;
import java.util.Map;

public class FamilyContactService {

	/**
	 * Requests one page of contact books: page is the page number, count fills RP and QueryType is
	 * fixed at 1. Any exception thrown by the parse is printed and replaced by an empty
	 * WorkBookResponse, so a parse failure reaches the caller as an empty object.
	 */
	public static WorkBookResponse getFamilyContactList(String CurrentId,
			String personid, String orgid, String page, String count,String stateid) {
		WorkBookResponse response = new WorkBookResponse();
		String xmlmsg = "<Root><BizCode>KJ12104</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<Page>" + page + "</Page>" + "<RP>" + count + "</RP>"
				+ "<QueryType>1</QueryType>" + "<PersonId>" + personid
				+ "</PersonId>" + "<OrgId>" + orgid + "</OrgId>"
				+ "<CurrentId>"
				+ CurrentId + "</CurrentId>"
				+ "<State>" + stateid + "</State>"
				+ "</Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);

		try {
			response = (WorkBookResponse) Object2Xml.getObjects(reponse, WorkBookResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			response = new WorkBookResponse();
		}

		return response;
	}

	/**
	 * Fetches the items for one FId within an organisation; as in the list call, a parse exception
	 * yields an empty ItemResponse.
	 */
	public static ItemResponse getItemList(String fid, String orgid) {
		ItemResponse response = new ItemResponse();
		String xmlmsg = "<Root><BizCode>KJ12101</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<OrgId>"
				+ orgid
				+ "</OrgId>"
				+ "<FId>"
				+ fid
				+ "</FId></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);

		try {
			response = (ItemResponse) Object2Xml.getObjects(reponse, ItemResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			response = new ItemResponse();
		}

		return response;
	}

	/**
	 * Sends the organisation, the student and the HomeLinkAssess code, and passes the
	 * HomeLinkReply element name and class to Object2Xml. The parse has no empty-reply check and
	 * no try block, so whatever Object2Xml returns or throws goes straight to the caller.
	 */
	public static HomeLinkReplyResponse getSelectReleaseList(String orgId,
			String stuId, String code) {
		HomeLinkReplyResponse response = new HomeLinkReplyResponse();
		String xmlmsg = "<Root><BizCode>KJ12110</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<OrgId>"
				+ orgId
				+ "</OrgId>"
				+ "<StuId>"
				+ stuId
				+ "</StuId><HomeLinkAssess>" + code
				+ "</HomeLinkAssess></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);
		response = (HomeLinkReplyResponse) Object2Xml.getObject(reponse, HomeLinkReplyResponse.class,
				"HomeLinkReply", HomeLinkReply.class);
		return response;

	}

	/**
	 * Posts a reply: code fills PersonStype and count fills HomeLinkAssess, and only content is
	 * entity-encoded. As in getSelectReleaseList, the parsed result is returned without an
	 * empty-reply check or exception handling.
	 */
	public static ContactListBackHomeResponse getContactListBackState(
			String fid, String orgid, String personId, String code,
			String stuId, String content, String contentType, String count) {
		ContactListBackHomeResponse response = new ContactListBackHomeResponse();
		String xmlmsg = "<Root><BizCode>KJ12109</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<Fid>"
				+ fid
				+ "</Fid>"
				+ "<OrgId>"
				+ orgid
				+ "</OrgId>"
				+ "<PersonId>"
				+ personId
				+ "</PersonId>"
				+ "<PersonStype>"
				+ code
				+ "</PersonStype>"
				+ "<StuId>"
				+ stuId
				+ "</StuId>"
				+ "<Content>"
				+ escapeXml(content)
				+ "</Content>"
				+ "<ContentStype>"
				+ contentType
				+ "</ContentStype>"
				+ "<HomeLinkAssess>"
				+ count
				+ "</HomeLinkAssess></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);
		response = (ContactListBackHomeResponse) Object2Xml.getObject(reponse,
				ContactListBackHomeResponse.class);
		return response;

	}

	/**
	 * Marks an item as read for a person, identifying the item by Belong and BelongType; a parse
	 * exception is printed and turns into an empty ReadResponse.
	 */
	public static ReadResponse ReadFamilyContact(String belong,
			String belongtype, String persontype, String personid) {
		ReadResponse response = new ReadResponse();
		String xmlmsg = "<Root><BizCode>KJ16006</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<Belong>"
				+ belong
				+ "</Belong>"
				+ "<BelongType>"
				+ belongtype
				+ "</BelongType>"
				+ "<PersonType>"
				+ persontype
				+ "</PersonType>"
				+ "<PersonId>"
				+ personid + "</PersonId></Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);

		try {
			response = (ReadResponse) Object2Xml.getObject(reponse, ReadResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			response = new ReadResponse();
		}

		return response;
	}

	/**
	 * Adds an entry for a class: type becomes ProcessType, and the student, assessment and
	 * homework parts come from getStudentListXml. A null or empty reply skips parsing and returns
	 * the freshly constructed HomeContactResponse.
	 */
	public static HomeContactResponse addFamilyContact(String personid,
			String orgid, String classid, String bookid, String type,
			Map<String, String> stumap, Map<String, Assess> assmap,
			Map<String, HomeWork> workmap, String leaveContent) {
		HomeContactResponse response = new HomeContactResponse();
		String xmlmsg = "<Root><BizCode>KJ12103</BizCode><ClientType>Android_Phone_Teacher</ClientType>"
				+ "<ClientOS>"
				+ CommonUtils.getVersionName(GlobleApplication.getInstance())
				+ "</ClientOS><ClientIP>android 4.1.2</ClientIP><Award></Award>"
				+ "<SessionId></SessionId><SvcContent><![CDATA[<Request>"
				+ "<PersonId>"
				+ personid
				+ "</PersonId>"
				+ "<OrgId>"
				+ orgid
				+ "</OrgId>"
				+ "<ClassId>"
				+ classid
				+ "</ClassId>"
				+ "<ProcessType>"
				+ type
				+ "</ProcessType>"
				+ "<BookId>"
				+ bookid
				+ "</BookId>"
				+ getStudentListXml(stumap, assmap, workmap, leaveContent)
				+ "</Request>  ]]></SvcContent></Root>";

		Log.i("xmlmsg", xmlmsg);
		String reponse = CallPostService.callService(xmlmsg);
		if (reponse != null && !reponse.equals("")) {
			response = (HomeContactResponse) Object2Xml
					.getObject(reponse, HomeContactResponse.class);
		}
		return response;

	}

	/**
	 * Produces four sibling elements in a fixed order: StuList, AssessList, WorkIdList and
	 * LeaveContent. Each list element is written even when its map is null or empty, so all-null
	 * inputs yield
	 * <StuList></StuList><AssessList></AssessList><WorkIdList></WorkIdList><LeaveContent></LeaveContent>.
	 * Entries appear in each map's own iteration order.
	 */
	private static String getStudentListXml(Map<String, String> stumap,
			Map<String, Assess> assmap, Map<String, HomeWork> workmap,
			String leaveContent) {
		StringBuilder builder = new StringBuilder();
		builder.append("<StuList>");
		if (stumap != null && stumap.keySet().size() > 0) {
			Iterator<String> it = stumap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Keys are student ids and values are names, so {"7": "Ann"} becomes
				// <Student><StuId>7</StuId><StuName>Ann</StuName></Student>.
				builder.append("<Student>");
				builder.append("<StuId>").append(key).append("</StuId>");
				builder.append("<StuName>").append(escapeXml(stumap.get(key)))
						.append("</StuName>");
				builder.append("</Student>");
			}
		}
		builder.append("</StuList>");
		builder.append("<AssessList>");
		if (assmap != null && assmap.keySet().size() > 0) {
			Iterator<String> it = assmap.keySet().iterator();
			while (it.hasNext()) {
				// The assessment map's keys are not written, only each value's item id and
				// content; String.valueOf turns a null content into the text null before encoding.
				String key = it.next();
				builder.append("<Assess>");
				builder.append("<ItemId>").append(assmap.get(key).getItemId())
						.append("</ItemId>");
				builder.append("<Content>").append(escapeXml(String.valueOf(assmap.get(key).getContent())))
						.append("</Content>");
				builder.append("</Assess>");
			}
		}
		builder.append("</AssessList>");
		builder.append("<WorkIdList>");
		if (workmap != null && workmap.keySet().size() > 0) {
			Iterator<String> it = workmap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Entries whose value or work id is null are skipped, so the list holds only the
				// work ids that are present; the map keys are not written.
				if (workmap.get(key) != null
						&& workmap.get(key).getWorkId() != null) {
					builder.append("<WorkId>").append(workmap.get(key).getWorkId())
							.append("</WorkId>");
				}
			}
		}
		builder.append("</WorkIdList>");
		// A null leaveContent becomes an empty element instead of going through escapeXml, which
		// would return null.
		builder.append("<LeaveContent>" + (leaveContent == null ? "" : escapeXml(leaveContent)) + "</LeaveContent>");
		return builder.toString();
	}

	/**
	 * Null stays null; other text goes through TextUtils.htmlEncode.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text);
	}

}
