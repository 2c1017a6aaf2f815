/*
 * Loads the details of one program. getProgramDetail sends ProgramId under code KJ07006 through
 * CallPostService and maps the reply with Object2Xml.getObjects onto a ProgramDetailResponse.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.ProgramDetailResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ProgramDetailService {

    public static ProgramDetailResponse getProgramDetail(String ProgramId) {
        // Stays the result when the reply is null or empty, so callers get an empty response
        // object rather than null in that case.
        ProgramDetailResponse response = new ProgramDetailResponse();
        // ProgramId is concatenated unescaped, and the ClientIP element carries the app's
        // getVersion value.
        String xmlmsg = "<Root><BizCode>KJ07006</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
                + "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ProgramId>"
                + ProgramId
                + "</ProgramId></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        if (ressponse != null &&
                !ressponse.equals("")) {
            response = (ProgramDetailResponse) Object2Xml.getObjects(ressponse, ProgramDetailResponse.class);
        }
        return response;
    }
}
