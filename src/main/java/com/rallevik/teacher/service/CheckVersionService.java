/*
 * Asks the remote service for version information and parses the reply into a VersionBean.
 * checkVersion puts the installed version from GlobleApplication into the request, posts it
 * through CallPostService and, on a non-empty reply, maps it with Object2Xml, also handing over
 * the name Student with the Student class.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.Student;
import com.rallevik.teacher.bean.VersionBean;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class CheckVersionService {
	public static VersionBean checkVersion(){
		// Kept as the result when the reply is null or empty.
		VersionBean versionbean = new VersionBean();
        String xmlmsg = "<Root><BizCode>KJ16005</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"+ CommonUtils.getVersionName(GlobleApplication.getInstance()) +"</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId>"+
				"<SvcContent><![CDATA[<Request><Stype>5</Stype><Version>"+GlobleApplication.getInstance().getVersion()+"</Version></Request>  ]]></SvcContent></Root>";
		Log.i("xmlmsg",xmlmsg);
		String response = CallPostService.callService(xmlmsg);
		if(response != null &&!response.equals("")){
			versionbean= (VersionBean) Object2Xml.getObject(response, VersionBean.class, "Student", Student.class);
		}
		
		 return versionbean;
	}
}
