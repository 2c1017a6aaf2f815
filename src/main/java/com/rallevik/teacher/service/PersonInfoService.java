/*
 * Reads and updates a teacher's profile and requests upload tokens. Every method follows the same
 * sequence: build a Root envelope with the app version as ClientOS and a fixed ClientIP, log it,
 * post it through CallPostService, then pass the raw reply to Object2Xml with no empty check. The
 * four update methods share code KJ10022 and differ only in the one field sent beside PersonId, so
 * the element name alone marks which attribute changes. The two getToken overloads share KJ16002.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.UpdatePersonInfoResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class PersonInfoService {
    /**
     * Sends UserCode and PersonId under KJ10001 and maps the reply onto GetPersonResponse; the
     * parse result replaces the initial instance.
     */
    public static GetPersonResponse getPersonInfo(String userCode, String personId) {
        GetPersonResponse response = new GetPersonResponse();
        String xmlmsg = "<Root><BizCode>KJ10001</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><UserCode>"
                + userCode
                + "</UserCode><PersonId>" + personId
                + "</PersonId></Request>  ]]></SvcContent></Root>";

        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (GetPersonResponse) Object2Xml.getObject(ressponse, GetPersonResponse.class);
        return response;
    }

    /**
     * Sends PersonId plus Sex, both inserted unescaped, and parses an UpdatePersonInfoResponse.
     */
    public static UpdatePersonInfoResponse updateSex(String sex, String personId) {
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"
                + personId
                + "</PersonId><Sex>" + sex
                + "</Sex></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(ressponse, UpdatePersonInfoResponse.class);
        return response;
    }

    /**
     * Sends the same KJ10022 request as updateSex but carries a Birthday element. The birthday
     * string goes out in whatever format the caller supplies.
     */
    public static UpdatePersonInfoResponse updateBirth(String birthday, String personId) {
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"
                + personId
                + "</PersonId><Birthday>" + birthday
                + "</Birthday></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(ressponse, UpdatePersonInfoResponse.class);
        return response;
    }

    /**
     * Sends the picture value as the Picture element beside PersonId. The value is not escaped, so
     * it must hold no markup characters.
     */
    public static UpdatePersonInfoResponse updateHeadPic(String picture, String personId) {
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"
                + personId
                + "</PersonId><Picture>" + picture
                + "</Picture></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(ressponse, UpdatePersonInfoResponse.class);
        return response;
    }

    /**
     * Requests a token for a file type alone, with no FileName element, and parses a
     * TokenResponse.
     */
    public static TokenResponse getToken(String fileType) {
        TokenResponse response = new TokenResponse();
        String xmlmsg = "<Root><BizCode>KJ16002</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><fileType>"
                + fileType
                + "</fileType></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (TokenResponse) Object2Xml.getObject(ressponse, TokenResponse.class);
        return response;
    }

    /**
     * Adds a FileName element to the token request. String.valueOf turns a null name into the text
     * null. & is replaced before < and > so the new entities are not escaped twice: a&b<1>.jpg
     * becomes a&amp;b&lt;1&gt;.jpg, while the reverse order would produce &amp;lt;.
     */
    public static TokenResponse getToken(String fileType, String FileName) {
        TokenResponse response = new TokenResponse();
        String xmlmsg = "<Root><BizCode>KJ16002</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><fileType>"
                + fileType
                + "</fileType><FileName>" + String.valueOf(FileName).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</FileName></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (TokenResponse) Object2Xml.getObject(ressponse, TokenResponse.class);
        return response;
    }

    /**
     * Sends the name as given in the PersonName element beside PersonId, so the name must hold no
     * markup characters.
     */
    public static UpdatePersonInfoResponse updateName(String name, String personId) {
        UpdatePersonInfoResponse response = new UpdatePersonInfoResponse();
        String xmlmsg = "<Root><BizCode>KJ10022</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><PersonId>"
                + personId
                + "</PersonId><PersonName>" + name
                + "</PersonName></Request>  ]]></SvcContent></Root>";


        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        response = (UpdatePersonInfoResponse) Object2Xml.getObject(ressponse, UpdatePersonInfoResponse.class);
        return response;
    }

}
