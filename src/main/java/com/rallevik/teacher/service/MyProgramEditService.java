/*
 * Builds program edit and create requests and parses each reply into a DeleteProgramResponse.
 * getEdit and getEdit1 send one business code and getCreate sends another. Request bodies are
 * built from three helpers that turn lists into ContentList, ProgramItemList and AttachList
 * fragments. Each helper returns an empty string for a null or empty list, so that element is left
 * out entirely. Every public method returns a fresh DeleteProgramResponse on a null or empty reply
 * and does not catch parse errors.
 */
package com.rallevik.teacher.service;

import android.util.Log;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.newbeans.Attach;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.newbeans.ProgramItem;
import com.rallevik.teacher.utils.CallPostService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.Object2Xml;

import java.util.List;

/**************************************************
 * Summary: 修改编辑节目
 **************************************************/

public class MyProgramEditService {

    /**
     * Escapes & first so the & added for < and > is not escaped again. A null value becomes the
     * text "null".
     */
    private static String escapeXml(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Sends the content and attachment lists but no program items. ReviewState and ReviewReason
     * are sent empty and BelongType is fixed at 8. Only Title is escaped among the scalar fields.
     */
    public static DeleteProgramResponse getEdit(String PersonId, String ProgramId, String Title, List<String> ContentList,
                                                List<Attach> AttachList) {
        DeleteProgramResponse deleteProgramResponse = new DeleteProgramResponse();
        String xmlmsg = "<Root><BizCode>KJ07005</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<ProgramId>" + ProgramId + "</ProgramId>"
                + "<Title>" + escapeXml(Title) + "</Title>"
                + "<ReviewState></ReviewState>"
                + "<ReviewReason></ReviewReason>"
                + "<BelongType>8</BelongType>"
                + getContentListXml(ContentList)
                + getFilesListXml(AttachList)
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            deleteProgramResponse = (DeleteProgramResponse) Object2Xml.getObject(response, DeleteProgramResponse.class);
        }
        return deleteProgramResponse;
    }

    /**
     * Differs from getEdit in sending program items instead of content, and in fixing ReviewState
     * at 1. PersonId and ProgramId go in unescaped.
     */
    public static DeleteProgramResponse getEdit1(String PersonId,String ProgramId,String Title,List<String> ContentList,List<ProgramItem> ProgramItemList,List<Attach> AttachList) {
        DeleteProgramResponse deleteProgramResponse = new DeleteProgramResponse();
        String xmlmsg = "<Root><BizCode>KJ07005</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>"
                + "<Award></Award>"
                + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<ProgramId>" + ProgramId + "</ProgramId>"
                + "<Title>" + escapeXml(Title) + "</Title>"
                + "<ReviewState>1</ReviewState>"
                + "<ReviewReason></ReviewReason>"
                + "<BelongType>8</BelongType>"
                + getProgramItemListXml(ProgramItemList)
                + getFilesListXml(AttachList)
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            deleteProgramResponse = (DeleteProgramResponse) Object2Xml.getObject(response, DeleteProgramResponse.class);
        }
        return deleteProgramResponse;
    }


    /**
     * 创建节目
     */
    public static DeleteProgramResponse getCreate(String PersonId, String Stype, String Title, String StartDate, String ClassId, List<String> ContentList,
                                                  List<ProgramItem> ProgramItemList, List<Attach> AttachList, String ReviewState, String ReviewReason, String BelongType) {
        // Elements are written in this order: scalar fields, then content, program items and
        // attachments, then ReviewState, ReviewReason and BelongType. ReviewReason is escaped but
        // ReviewState and BelongType are not. With all three lists null or empty, the Request
        // holds only the scalar elements.
        DeleteProgramResponse deleteProgramResponse = new DeleteProgramResponse();
        String xmlmsg = "<Root><BizCode>KJ07004</BizCode>"
                + "<ClientType>Android_Phone_Teacher</ClientType>"
                + "<ClientOS>" + CommonUtils.getVersionName(GlobleApplication.getInstance()) + "</ClientOS>"
                + "<ClientIP>" + GlobleApplication.getInstance().getVersion() + "</ClientIP>" + "<Award></Award>" + "<SessionId></SessionId>"
                + "<SvcContent><![CDATA[<Request>"
                + "<PersonId>" + PersonId + "</PersonId>"
                + "<Stype>" + Stype + "</Stype>"
                + "<Title>" + escapeXml(Title) + "</Title>"
                + "<StartDate>" + StartDate + "</StartDate>"
                + "<ClassId>" + ClassId + "</ClassId>"
                + getContentListXml(ContentList)
                + getProgramItemListXml(ProgramItemList)
                + getFilesListXml(AttachList)
                + "<ReviewState>" + ReviewState + "</ReviewState>"
                + "<ReviewReason>" + escapeXml(ReviewReason) + "</ReviewReason>"
                + "<BelongType>" + BelongType + "</BelongType>"
                + "</Request>  ]]></SvcContent></Root>";
        Log.i("xmlmsg", xmlmsg);
        String response = CallPostService.callService(xmlmsg);
        if (response == null || response.equals("")) {

        } else {
            deleteProgramResponse = (DeleteProgramResponse) Object2Xml.getObject(response, DeleteProgramResponse.class);
        }
        return deleteProgramResponse;
    }

    /**
     * 获取所有图片或附件
     */
    private static String getFilesListXml(List<Attach> AttachList){
        // Returns an empty string for a null or empty list, so no AttachList element is sent at
        // all. Example: one attach named "a&b" gives
        // <AttachList><Attach><AttachName>a&amp;b</AttachName><AttachPath>…</AttachPath></Attach></AttachList>.
        StringBuilder sb = new StringBuilder();
        if(AttachList!=null && AttachList.size()>0){//资源附件
            sb.append("<AttachList>");
            for(Attach attach:AttachList){
                sb.append("<Attach>");
                {
                    // Name and path are escaped separately. A null getter result becomes the text
                    // "null" through String.valueOf inside escapeXml.
                    sb.append("<AttachName>"+escapeXml(attach.getAttachName())+"</AttachName>");
                    sb.append("<AttachPath>"+escapeXml(attach.getAttachPath())+"</AttachPath>");
                }
                sb.append("</Attach>");
            }
            sb.append("</AttachList>");
        }else{
            sb.append("");
        }
        return sb.toString();
    }


    /**
     * 获取环节
     */
    private static String getProgramItemListXml(List<ProgramItem> ProgramItemList){
        // Returns an empty string for a null or empty list, so no ProgramItemList element is sent.
        // Otherwise it adds one ProgramItem per entry, in list order.
        StringBuilder sb = new StringBuilder();
        if(ProgramItemList!=null && ProgramItemList.size()>0){
            sb.append("<ProgramItemList>");
            for(ProgramItem item:ProgramItemList){
                sb.append("<ProgramItem>");
                {
                    sb.append("<ItemName>"+escapeXml(item.getItemName())+"</ItemName>");
                    sb.append("<ItemContent>"+escapeXml(item.getItemContent())+"</ItemContent>");
                    // Only ItemName and ItemContent are escaped. ExecuteDate, BeginTime, EndTime
                    // and AmPm are joined as given, so a null value appears as "null".
                    sb.append("<ExecuteDate>"+item.getExecuteDate()+"</ExecuteDate>");
                    sb.append("<BeginTime>"+item.getBeginTime()+"</BeginTime>");
                    sb.append("<EndTime>"+item.getEndTime()+"</EndTime>");
                    sb.append("<AmPm>"+item.getAmPm()+"</AmPm>");
                }
                sb.append("</ProgramItem>");
            }
            sb.append("</ProgramItemList>");
        }else{
            sb.append("");
        }
        return sb.toString();
    }



    /**
     * 获取节目内容
     */
    private static String getContentListXml(List<String> ContentList){
        // Each string becomes its own Content element inside one ContentList, and a null or empty
        // list gives an empty string. Example: ["x", "y<z"] gives
        // <ContentList><Content>x</Content><Content>y&lt;z</Content></ContentList>.
        StringBuilder sb = new StringBuilder();
        if(ContentList!=null && ContentList.size()>0){
            sb.append("<ContentList>");
            for(String content:ContentList){
                // Each entry is escaped on its own. A null entry in the list becomes
                // <Content>null</Content> rather than being skipped.
                sb.append("<Content>"+escapeXml(content)+"</Content>");
            }
            sb.append("</ContentList>");
        }else{
            sb.append("");
        }
        return sb.toString();
    }
}
