/*
 * Publishes a notice. getPublish builds a KJ06003 request from the author, title, content, state,
 * receiving class, student ids and attachments, posts it with CallPostService and parses a
 * PublishResponse. Two private helpers feed the request: getFilesListXml turns the attachments
 * into repeated Files elements, and escapeXml entity-encodes free text. The static showss field is
 * overwritten by each call before it is read.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.newbeans.PublishResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

import java.util.List;

public class NoticePublishService {
    /**
     * Holds the shows argument of the latest getPublish call; being static, it is shared by all
     * callers.
     */
    private static String showss;

    public static PublishResponse getPublish(String Id, String PersonId, String personOrgId, String personStype, String Title,
                                             String Content, String State, List<Files> files, List<String> RecStudent, String classid, String shows) {
        PublishResponse response = new PublishResponse();

        // Builds one RecStudent element per id, e.g. ["s1","s2"] gives
        // <RecStudent>s1</RecStudent><RecStudent>s2</RecStudent>. A null or empty list still sends
        // a single empty RecStudent element.
        String studentjs = "";
        if (RecStudent != null && RecStudent.size() > 0) {
            for (String stu : RecStudent) {
                studentjs = studentjs + "<RecStudent>" + stu + "</RecStudent>";
            }
        } else {
            studentjs = studentjs + "<RecStudent></RecStudent>";
        }
        String shows1 = "";
        showss = shows;
        // The Id element is only sent when shows is non-empty
        if (showss != null && !showss.equals("")) {
            shows1 = shows1 + "<Id>" + Id + "</Id>";
        }
        // Title and Content pass through escapeXml as free text, while the ids, State and classid
        // go in as given. Type, Stype, Major and IsConsult are fixed values.
        String xmlmsg = "<Root><BizCode>KJ06003</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
                + "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request>"
                + shows1 + "<PersonId>" + PersonId
                + "</PersonId><personOrgId>" + personOrgId
                + "</personOrgId><personStype>" + personStype
                + "</personStype><Title>" + escapeXml(Title)
                + "</Title><Content>" + escapeXml(Content)
                + "</Content><State>" + State
                + "</State><Type>1</Type><Stype>3</Stype><Major>1</Major><SmsContent></SmsContent><IsConsult>1</IsConsult><SelDesc></SelDesc>" + getFilesListXml(files) +
                "<RecClass>" + classid + "</RecClass>" + studentjs
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        Log.i("xmlmsg", "ressponse:" + ressponse);
        // A null or empty reply leaves the empty PublishResponse created at the start.
        if (ressponse != null &&
                !ressponse.equals("")) {
            response = (PublishResponse) Object2Xml.getObject(ressponse, PublishResponse.class);
        }
        return response;
    }

    /**
     * Returns an empty string for a null or empty list. Otherwise it writes one Files block per
     * entry with Id, escaped Name, Url, Suffix and a constant Stype of 1, e.g. one file gives
     * <Files><Id>..</Id><Name>..</Name>..</Files>.
     */
    private static String getFilesListXml(List<Files> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Files files : list) {
                builder.append("<Files>");
                builder.append("<Id>").append(files.getId()).append("</Id>");
                builder.append("<Name>").append(escapeXml(files.getName())).append("</Name>");
                builder.append("<Url>").append(files.getUrl()).append("</Url>");
                builder.append("<Stype>").append("1").append("</Stype>");
                builder.append("<Suffix>").append(files.getSuffix()).append("</Suffix>");
                builder.append("</Files>");
            }
        } else {
            builder.append("");
        }
        return builder.toString();
    }

    /**
     * Replaces the five XML special characters with entities in one pass, e.g. a<b & 'c' becomes
     * a&lt;b &amp; &apos;c&apos;. A null input returns null, which concatenation in getPublish
     * writes as the text null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
