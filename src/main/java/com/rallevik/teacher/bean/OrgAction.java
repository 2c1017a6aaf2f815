/*
 * Holds one organization news item read from an XML Item element: title, body, digest, author,
 * date, type codes, read count, attached files and a tag. Every field except the file list is a
 * String copied as received. Each getter returns the stored value without defaults, so absent
 * elements come back as null.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 此类描述的是: 机构动态 <Item>
 */
@XStreamAlias("Item")
public class OrgAction {

    private String Id;
    private String Title;
    private String Content;
    private String State;
    private String Digest;
    private String PersonId;
    private String PersonName;
    private String CreateDate;
    private String OrgName;
    private String Type;
    private String Stype;
    private String Major;
    /**
     * A count kept as text, so a caller must parse it before adding to it, e.g. "41" becomes 41.
     */
    private String ReadCount;
    /**
     * Typed as the List interface and returned as stored, so changes made through the getter reach
     * this bean.
     */
    private List<ExtFiles> FilesList;
    /**
     * Unlike the other fields, this one starts lowercase, yet its accessors are getIsConsult and
     * setIsConsult. The XML element must still be named isConsult to map here.
     */
    private String isConsult;
    private String TagName;//标签

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String digest) {
        Digest = digest;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public void setReadCount(String readCount) {
        ReadCount = readCount;
    }

    public String getIsConsult() {
        return isConsult;
    }

    public void setIsConsult(String isConsult) {
        this.isConsult = isConsult;
    }

    public List<ExtFiles> getFilesList() {
        return FilesList;
    }

    public void setFilesList(List<ExtFiles> filesList) {
        FilesList = filesList;
    }

}
