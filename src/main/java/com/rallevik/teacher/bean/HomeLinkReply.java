/*
 * Holds one reply in a home–school contact thread as a plain XStream-mapped bean. Each XML child
 * element fills the String field of the same name, and the getters and setters only copy
 * references. No field is parsed or checked, so ids, dates and type codes stay as the text
 * received, and a field stays null when its element is absent.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * XStream reads and writes this class under the element name HomeLinkReplyList, even though each
 * instance carries a single reply.
 */
@XStreamAlias("HomeLinkReplyList")
public class HomeLinkReply implements Serializable {

    private String Id;//   Text   评论ID
    /**
     * Replies link to each other only through this id string. Building a tree is left to callers,
     * which can match Fid against another reply's Id.
     */
    private String Fid;//    Text   父评论ID
    private String HomeLinkAssess;//    Text   家校联系评价内容
    private String OrgId;//    Text   机构ID
    private String PersonId;//    Text   回复人ID
    private String PersonStype;//    Text   回复人身份
    private String StuId;//    Text   宝宝ID
    private String Content;//    Text   内容
    private String ContentStype;//    Text   内容类型
    /**
     * Kept as raw text, so sorting by it is string order unless the caller parses it first.
     */
    private String CreateDate;//    Text   创建时间
    private String PersonName;//    Text   回复人名称

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFid() {
        return Fid;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public String getHomeLinkAssess() {
        return HomeLinkAssess;
    }

    public void setHomeLinkAssess(String homeLinkAssess) {
        HomeLinkAssess = homeLinkAssess;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getPersonStype() {
        return PersonStype;
    }

    public void setPersonStype(String personStype) {
        PersonStype = personStype;
    }

    public String getStuId() {
        return StuId;
    }

    public void setStuId(String stuId) {
        StuId = stuId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentStype() {
        return ContentStype;
    }

    public void setContentStype(String contentStype) {
        ContentStype = contentStype;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }
}
