/*
 * Fetches operator data for an organisation. getOperator sends OrgId, Stype and an optional
 * ClassId under code KJ10011. It maps the reply with Object2Xml.getObjects onto an
 * OperatorResponse, returning an empty response for a null or empty reply.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.OperatorResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class OperatorService {
    public static OperatorResponse getOperator(String orgId, String stype, String classId) {
        OperatorResponse response = new OperatorResponse();
        // ClassId is added only when classId is non-null and non-empty. For example, "c7" adds
        // <ClassId>c7</ClassId> after Stype, while null or "" leaves the element out entirely.
        String classid = "";
        if (classId != null && !(classId.equals(""))) {
            classid = classid + "<ClassId>" + classId + "</ClassId>";
        }
        String xmlmsg = "<Root><BizCode>KJ10011</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
                + "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><OrgId>"
                + orgId
                + "</OrgId><Stype>" + stype + "</Stype>" + classid
                + "</Request>  ]]></SvcContent></Root>";

        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        Log.i("xmlmsg", ressponse);
        if (ressponse != null && !ressponse.equals("")) {
            response = (OperatorResponse) Object2Xml.getObjects(ressponse, OperatorResponse.class);
        }
        return response;
    }
}
