/*
 * Sends a login request holding the user code and password, both passed through escapeXml, with
 * LoginSource fixed at 2 and UserIp empty. It parses the reply into a LoginResponse, with Student
 * elements given to Object2Xml alongside Student.class.
 */
package com.rallevik.teacher.service;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.LoginResponse;
import com.rallevik.teacher.bean.Student;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/**************************************************
 * Summary: 登录请求服务
 **************************************************/

public class LoginService {

    /**
     * Replaces & before < and >, so "a<b" becomes "a&lt;b" rather than "a&amp;lt;b". Because > is
     * escaped, a value such as "]]>" cannot end the CDATA section early.
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static LoginResponse login(String userName, String passWord) {
        // Starts as null and stays null unless a non-empty reply arrives. Unlike the other
        // services, a failed or empty call returns null, so callers must null-check.
        LoginResponse loginResponse = null;
        String xmlmsg = "<Root><BizCode>KJ10008</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<UserCode>" + escapeXml(userName) + "</UserCode>"
                + "<UserPassword>" + escapeXml(passWord) + "</UserPassword>"
                + "<LoginSource>2</LoginSource>"
                + "<UserIp></UserIp>"
                + "</Request>  ]]></SvcContent></Root>";
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            // Uses the overload that takes an element name and class pair, naming "Student" with
            // Student.class. Any exception from parsing is not caught here.
            loginResponse = (LoginResponse) Object2Xml.getObject(response, LoginResponse.class,
                    "Student", Student.class);
        }
        return loginResponse;

    }

}
