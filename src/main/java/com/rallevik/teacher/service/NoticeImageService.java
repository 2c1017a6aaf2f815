/*
 * Requests the image list for a notice item. getImageList sends ItemId and ItemType under code
 * KJ06006 through CallPostService. It parses the reply into a NoticeImageListResponse, handing the
 * Files tag and Files class to Object2Xml.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.newbeans.NoticeImageListResponse;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

public class NoticeImageService {

    public static NoticeImageListResponse getImageList(String ItemId, String ItemType) {
        // When the reply is null or empty, the caller gets this empty instance rather than null.
        NoticeImageListResponse response = new NoticeImageListResponse();
        // ItemId and ItemType are inserted unescaped, and the ClientIP element carries the app's
        // getVersion value.
        String xmlmsg = "<Root><BizCode>KJ06006</BizCode><ClientType>Android_Phone_Teacher</ClientType><ClientOS>"
                + CommonUtils.getVersionName(GlobleApplication.getInstance())
                + "</ClientOS><ClientIP>" + GlobleApplication.getInstance().getVersion()
                + "</ClientIP><Award></Award><SessionId></SessionId><SvcContent><![CDATA[<Request><ItemId>"
                + ItemId
                + "</ItemId><ItemType>" + ItemType + "</ItemType></Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String ressponse = CallPostService.callService(xmlmsg);
        if (ressponse != null &&
                !ressponse.equals("")) {
            response = (NoticeImageListResponse) Object2Xml.getObject(ressponse, NoticeImageListResponse.class, "Files", Files.class);
        }
        return response;
    }
}
