/*
 * Queries one page of mailbox messages, filtered by org, class, reply state and person, and maps
 * the reply into a MailBoxListBean with Mail entries. None of the six values are escaped, so a
 * null argument is sent as the text "null". The raw reply is logged before it is checked.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.bean.Mail;
import com.rallevik.teacher.bean.MailBoxListBean;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.rallevik.teacher.utils.Object2Xml;

/**************************************************
 * Summary: 信箱查询请求服务
 **************************************************/

public class MailboxListService {

    /**
     * The XML order differs from the parameter order: ReplyState is written before ClassId,
     * although classid comes first in the signature. Swapping two String arguments at a call site
     * would not fail to compile.
     */
    public static MailBoxListBean getMailList(String orgid, String classid, String replystate,
                                              String personid, String pagesize, String currentpage) {
        MailBoxListBean mailBoxListBean = new MailBoxListBean();
        String xmlmsg = "<Root><BizCode>KJ10012</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>10.38.1.110</ClientIP>"
                + "<Award></Award><SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<OrgId>" + orgid + "</OrgId>"
                + "<ReplyState>" + replystate + "</ReplyState>"
                + "<ClassId>" + classid + "</ClassId>"
                + "<PersonId>" + personid + "</PersonId>"
                + "<PageSize>" + pagesize + "</PageSize>"
                + "<CurrentPage>" + currentpage + "</CurrentPage>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        // Runs before the null check, so it can receive a null reply.
        LogUtil.info(MailboxListService.class, response);
        // A null or empty reply returns the fresh bean made at the start. Otherwise the parsed
        // bean is returned, and a parse error is not caught.
        if (response == null || response.equals("")) {

        } else {
            mailBoxListBean = (MailBoxListBean) Object2Xml.getObject(response, MailBoxListBean.class, "Mail",
                    Mail.class);
        }
        return mailBoxListBean;

    }
}
