/*
 * Builds XML requests for four homework operations (a paged list, create, modify and delete),
 * posts each through CallPostService.callService and maps the XML reply onto a HomeWorkResponse
 * with Object2Xml. Each method writes the same Root header: business code, client type, the app
 * version name from CommonUtils, a second value from the application singleton, and empty Award
 * and SessionId. It then puts the operation's fields in a Request element wrapped in CDATA inside
 * SvcContent. Title, Content and file name and path go through escapeXml. Ids, dates, Stype and
 * paging values are joined in as given, so a null one appears as the text "null".
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.newbeans.HomeWork;
import com.rallevik.teacher.newbeans.HomeWorkResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class HomeWorkService {

    /**
     * Replaces & first so the ampersands added for < and > are not escaped a second time; the
     * other order would turn "<" into "&amp;lt;". Example: "a<b & c" becomes "a&lt;b &amp; c". A
     * null value becomes the text "null".
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Sends a paged search, with page and pageSize going into Page and RP while State and Title
     * are sent empty. The result is never null: a null or empty reply, or any exception while
     * parsing, gives a fresh HomeWorkResponse. It parses with Object2Xml.getObjects, where the
     * other three methods use getObject.
     */
    public static HomeWorkResponse getResponse(String orgId, String PersonId, String CreateBeginDate,
                                               String CreateEndDate, String page, String pageSize) {
        HomeWorkResponse response = new HomeWorkResponse();
        String xmlmsg = "<Root><BizCode>KJ12005</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<Page>" + page + "</Page>"
                + "<RP>" + pageSize + "</RP>"
                + "<State></State>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<CreateBeginDate>" + CreateBeginDate + "</CreateBeginDate>"
                + "<CreateEndDate>" + CreateEndDate + "</CreateEndDate>"
                + "<Title></Title>"
                + "<OrgId>" + orgId + "</OrgId>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);

        String responseStr = CallPostService.callService(xmlmsg);
        // A null and an empty reply are handled alike, so a caller cannot tell "no reply" from
        // "empty reply" by the returned object.
        if (responseStr == null || responseStr.equals("")) {
            response = new HomeWorkResponse();
        } else {
            try {
                // A parse failure is swallowed here, unlike in the other methods, so a malformed
                // reply looks to the caller the same as no reply.
                response = (HomeWorkResponse) Object2Xml.getObjects(responseStr, HomeWorkResponse.class);
            } catch (Exception e) {
                response = new HomeWorkResponse();
            }
        }
        return response;
    }

    /**
     * Creates a homework with title, content, person, org and any files. homeWork.getFiles() must
     * not be null, because the for-each loop dereferences it. An empty list just sends no File
     * elements. A null or empty reply returns the empty response made on the first line.
     */
    public static HomeWorkResponse getCreateResponse(HomeWork homeWork) {
        HomeWorkResponse response = new HomeWorkResponse();
        String fileXml = "";
        for (SelectHomeFile file : homeWork.getFiles()) {
            // One File element is added per file, each followed by a space. For example, a file
            // named "a<b" with Stype 1 gives
            // "<File><Name>a&lt;b</Name><Stype>1</Stype><Path>…</Path></File> ".
            fileXml = fileXml + "<File><Name>" + escapeXml(file.getName()) + "</Name>"
                    + "<Stype>" + file.getStype() + "</Stype><Path>" + escapeXml(file.getPath()) + "</Path></File> ";
        }
        String xmlmsg = "<Root><BizCode>KJ12001</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<Title>" + escapeXml(homeWork.getTitle()) + "</Title>"
                + "<Content>" + escapeXml(homeWork.getContent()) + "</Content>"
                + "<PersonId>" + homeWork.getPersonId() + "</PersonId>"
                + "<OrgId>" + homeWork.getOrgId() + "</OrgId>"
                + fileXml
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String responseStr = CallPostService.callService(xmlmsg);
        // A non-empty reply goes to Object2Xml.getObject with no catch around it, so anything that
        // call throws reaches the caller.
        if (responseStr == null || responseStr.equals("")) {

        } else {
            response = (HomeWorkResponse) Object2Xml.getObject(responseStr, HomeWorkResponse.class);
        }
        return response;
    }


    /**
     * Like getCreateResponse, but it names the record by WorkId and sends no PersonId or OrgId.
     * The files from homeWork.getFiles(), which must not be null, are all sent again.
     */
    public static HomeWorkResponse getModifyResponse(HomeWork homeWork) {
        HomeWorkResponse response = new HomeWorkResponse();
        String fileXml = "";
        for (SelectHomeFile file : homeWork.getFiles()) {
            fileXml = fileXml + "<File><Name>" + escapeXml(file.getName()) + "</Name>"
                    + "<Stype>" + file.getStype() + "</Stype><Path>" + escapeXml(file.getPath()) + "</Path></File> ";
        }
        String xmlmsg = "<Root><BizCode>KJ12003</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<WorkId>" + homeWork.getWorkId() + "</WorkId>"
                + "<Title>" + escapeXml(homeWork.getTitle()) + "</Title>"
                + "<Content>" + escapeXml(homeWork.getContent()) + "</Content>"
                + fileXml
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String responseStr = CallPostService.callService(xmlmsg);
        if (responseStr == null || responseStr.equals("")) {

        } else {
            response = (HomeWorkResponse) Object2Xml.getObject(responseStr, HomeWorkResponse.class);
        }
        return response;
    }


    /**
     * Sends only WorkId, unescaped, under its own business code. A null or empty reply returns a
     * fresh HomeWorkResponse, and a parse error is not caught.
     */
    public static HomeWorkResponse getDeleteResponse(String WorkId) {
        HomeWorkResponse response = new HomeWorkResponse();
        String xmlmsg = "<Root><BizCode>KJ12004</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<WorkId>" + WorkId + "</WorkId>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String responseStr = CallPostService.callService(xmlmsg);
        if (responseStr == null || responseStr.equals("")) {

        } else {
            response = (HomeWorkResponse) Object2Xml.getObject(responseStr, HomeWorkResponse.class);
        }
        return response;
    }
}
