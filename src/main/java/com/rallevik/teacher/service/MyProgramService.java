/*
 * Sends paged program queries that share one business code and the same reply mapping:
 * MyProgramResponse with Program entries given to Object2Xml. getProgram lets the caller choose
 * Stype, getMonthProgram fixes it at "3" and getWeekProgram fixes it at "4". Each method returns a
 * fresh MyProgramResponse on a null or empty reply and does not catch parse errors.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.MyProgramResponse;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

/**************************************************
 * Summary: 查询全部节目
 **************************************************/

public class MyProgramService {

    /**
     * Escapes & before < and >, so "x&<" becomes "x&amp;&lt;". A null title becomes the text
     * "null".
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /**
     * 查询全部节目
     * @param PersonId 用户id
     * @param Stype  节目类型
     * @param Title  标题
     * @param BeginDate  开始日期
     * @param EndDate  结束日期
     * @param PageSize  分页大小
     * @param CurrentPage   当前页码
     */
    public static MyProgramResponse getProgram(String PersonId, String Stype, String Title, String BeginDate, String EndDate, String PageSize, String CurrentPage) {
            // Only Title is escaped. PersonId, Stype, dates and paging values are joined in as
            // given.
            MyProgramResponse myProgramResponse = new MyProgramResponse();
            String xmlmsg = "<Root><BizCode>KJ07001</BizCode>"
                    + "<ClientType>Android_Phone_Teacher</ClientType>"
                    + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                    + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                    + "<SvcContent><![CDATA[<Request>"
                    + "<PersonId>" + PersonId + "</PersonId>"
                    + "<Stype>" + Stype + "</Stype>"
                    + "<Title>" + escapeXml(Title) + "</Title>"
                    + "<BeginDate>" + BeginDate + "</BeginDate>"
                    + "<EndDate>" + EndDate + "</EndDate>"
                    + "<PageSize>" + PageSize + "</PageSize>"
                    + "<CurrentPage>" + CurrentPage + "</CurrentPage>"
                    + "</Request>  ]]></SvcContent></Root>";
            Log.i("xmlmsg", xmlmsg);
            String response = CallPostService.callService(xmlmsg);
            // The empty branch leaves the fresh response from above in place, so callers get an
            // empty object, not null, when nothing comes back.
            if (response == null || response.equals("")) {

            } else {
                myProgramResponse = (MyProgramResponse) Object2Xml.getObject(response, MyProgramResponse.class, "Program", Program.class);
            }
            return myProgramResponse;
    }


    /**
     * 查询月节目
     * @param PersonId  老师id
     * @param Title   标题
     * @param BeginDate  开始日期
     * @param EndDate    结束日期
     * @param PageSize   分页显示
     * @param CurrentPage   当前页
     */
    public static MyProgramResponse getMonthProgram(String PersonId, String Title, String BeginDate, String EndDate, String PageSize, String CurrentPage) {
        // Builds the same XML that getProgram would build with Stype "3", since the element list
        // and order are identical.
        MyProgramResponse myProgramResponse = new MyProgramResponse();
        String xmlmsg = "<Root><BizCode>KJ07001</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<Stype>" + "3" + "</Stype>"
                + "<Title>" + escapeXml(Title) + "</Title>"
                + "<BeginDate>" + BeginDate + "</BeginDate>"
                + "<EndDate>" + EndDate + "</EndDate>"
                + "<PageSize>" + PageSize + "</PageSize>"
                + "<CurrentPage>" + CurrentPage + "</CurrentPage>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            // Parsing is not wrapped in a try, so any exception from Object2Xml.getObject reaches
            // the caller.
            myProgramResponse = (MyProgramResponse) Object2Xml.getObject(response, MyProgramResponse.class, "Program", Program.class);
        }
        return myProgramResponse;
    }

    /**
     * 查询周节目
     * @param PersonId 老师id
     * @param Title 标题
     * @param BeginDate  开始日期
     * @param EndDate    结束日期
     * @param PageSize   分页显示
     * @param CurrentPage  当前页
     */
    public static MyProgramResponse getWeekProgram(String PersonId, String Title, String BeginDate, String EndDate, String PageSize, String CurrentPage) {
        // Builds the same XML that getProgram would build with Stype "4", since only the fixed
        // Stype differs.
        MyProgramResponse myProgramResponse = new MyProgramResponse();
        String xmlmsg = "<Root><BizCode>KJ07001</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<Stype>" + "4" + "</Stype>"
                + "<Title>" + escapeXml(Title) + "</Title>"
                + "<BeginDate>" + BeginDate + "</BeginDate>"
                + "<EndDate>" + EndDate + "</EndDate>"
                + "<PageSize>" + PageSize + "</PageSize>"
                + "<CurrentPage>" + CurrentPage + "</CurrentPage>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            // The reply maps onto the same response type as the other two queries, so callers can
            // treat all three results alike.
            myProgramResponse = (MyProgramResponse) Object2Xml.getObject(response, MyProgramResponse.class, "Program", Program.class);
        }
        return myProgramResponse;

    }


}
