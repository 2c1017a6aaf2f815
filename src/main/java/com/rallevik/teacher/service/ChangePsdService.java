/*
 * Sends a password change to the remote service and parses the reply into a PsdChangeBean.
 * changePsd builds the XML envelope around the person id and both passwords, posts it through
 * CallPostService, logs the raw reply and lets Object2Xml map it to the bean.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.bean.PsdChangeBean;
import com.rallevik.teacher.utils.CallPostService;
import com.rallevik.teacher.utils.Object2Xml;

public class ChangePsdService {
	public static  PsdChangeBean changePsd(String oldpsd,String newPsd,String persionid){
		PsdChangeBean psdChangeBean ;
		// Only the two passwords pass through escapeXml, so &, < and > in them become entities
		// inside the CDATA request; PersonId is inserted as given.
		String xmlmsg = "<Root><BizCode>KJ10010</BizCode><ClientType>Android_Phone_Teacher</ClientType>"+
                "<ClientOS>android 7.0.1</ClientOS><ClientIP>10.38.1.110</ClientIP><Award>"+
                		"</Award><SessionId>"+
                        "</SessionId><SvcContent><![CDATA[<Request><PersonId>"+persionid+ "</PersonId><NewPasssWord>"+escapeXml(newPsd)+"</NewPasssWord><OldPasssWord>"+escapeXml(oldpsd)+"</OldPasssWord></Request>  ]]>"+
                "</SvcContent></Root>";
        String response = CallPostService.callService(xmlmsg);
        Log.i("changepsd", response);
        psdChangeBean=(PsdChangeBean) Object2Xml.getObject(response, PsdChangeBean.class);
        return psdChangeBean;
	}

	/**
	 * Replaces & first so the entities added for < and > are not escaped again; for example a<&b
	 * becomes a&lt;&amp;b. Null input is returned unchanged.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return s;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
