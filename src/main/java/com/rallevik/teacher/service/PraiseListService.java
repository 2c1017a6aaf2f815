/*
 * Fetches a paged praise list for an activity and class. getPraiseList sends ActivityId, ClassId,
 * PageSize and CurrentPage under code KJ020017 and maps the reply with Object2Xml.getObjects onto
 * a PraiseListResponse. Its envelope names the Android_Phone_Parent client type, where the other
 * services in this package use the teacher type.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.PraiseListResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class PraiseListService {

    public static PraiseListResponse getPraiseList(String ActivityId, String ClassId, String PageSize,
                                                   String CurrentPage) {
        PraiseListResponse response = new PraiseListResponse();
        String xmlmsg = "<Root><BizCode>KJ020017</BizCode><ClientType>Android_Phone_Parent</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>10.38.1.110</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ActivityId>"
                + ActivityId
                + "</ActivityId><ClassId>" + ClassId
                + "</ClassId><PageSize>" + PageSize
                + "</PageSize><CurrentPage>" + CurrentPage
                + "</CurrentPage></Request>  ]]></SvcContent></Root>";

        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        // The reply is logged before the null check below.
        Log.i("zyn log", ressponse);
        if (ressponse != null &&
                !ressponse.equals("")) {
            // Any exception from parsing is caught and replaced with an empty PraiseListResponse.
            // A malformed reply therefore looks to the caller like an empty list, the same as a
            // null or empty reply.
            try {
                response = (PraiseListResponse) Object2Xml
                        .getObjects(ressponse, PraiseListResponse.class);
            } catch (Exception e) {
                response = new PraiseListResponse();
            }
        }
        return response;
    }
}
