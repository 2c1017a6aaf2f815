/*
 * Submits a check decision on a program. getProgramDetail sends ProgramId, PersonId and CheckState
 * under code KJ07008 through CallPostService and parses the reply into a ProgramSubmitResponse.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.ProgramSubmitResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class ProgramSubmitService {

    public static ProgramSubmitResponse getProgramDetail(String ProgramId, String PersonId, String CheckState) {
        // Returned unchanged for a null or empty reply, so an empty response object means no
        // result was parsed.
        ProgramSubmitResponse response = new ProgramSubmitResponse();
        // CheckState, like the ids, is inserted verbatim; the client applies no range check to it.
        String xmlmsg = "<Root><BizCode>KJ07008</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
                + "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ProgramId>"
                + ProgramId
                + "</ProgramId><PersonId>" + PersonId
                + "</PersonId><CheckState>" + CheckState
                + "</CheckState></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        if (ressponse != null &&
                !ressponse.equals("")) {
            response = (ProgramSubmitResponse) Object2Xml.getObject(ressponse, ProgramSubmitResponse.class);
        }
        return response;
    }
}
