/*
 * Requests comments for a person, with PersonType fixed at 2, and maps the reply into a
 * NewCommentResponse with Review entries. The request and the reply are both logged, the reply
 * only when it is not null.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/********************************
 * 获取新消息的评论
 */
public class NewCommentService {
    /**
     * The stuPersonId argument is sent in the ClassId element and StuPersonId is sent empty.
     * lastReviewId is sent unescaped, so null becomes "null".
     */
    public static NewCommentResponse getNewComments(String personId, String stuPersonId, String lastReviewId) {
        NewCommentResponse ncr = new NewCommentResponse();
        String xmlmsg = "<Root><BizCode>KJ020014</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + personId + "</PersonId>"
                + "<PersonType>2</PersonType>"
                + "<ClassId>" + stuPersonId + "</ClassId>"
                + "<StuPersonId></StuPersonId>"
                + "<LastReviewId>" + lastReviewId + "</LastReviewId>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        // The reply is logged only when it is not null. An empty reply is still logged, then falls
        // through to return the fresh object.
        if (response != null) {
            Log.i("response", response);
        }
        if (response == null || response.equals("")) {

        } else {
            // Runs only for a non-empty reply, passing "Review" with Review.class, and does not
            // catch parse errors.
            ncr = (NewCommentResponse) Object2Xml
                    .getObject(response, NewCommentResponse.class, "Review", Review.class);
        }
        return ncr;
    }
}
