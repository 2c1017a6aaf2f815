/*
 * Carries one homework entry returned by the server: its ids, publish time and status as strings,
 * plus two lists for content items and attached files. It extends BaseEntity, so it also carries
 * whatever fields that class declares. The accessors copy references only, so a list passed to a
 * setter is the same list the getter later returns.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;
import com.rallevik.teacher.newbeans.SelectHomeContext;

import java.io.Serializable;
import java.util.List;

public class HomeWorkListResponse extends BaseEntity implements Serializable{
    /**
     * Both getWorkItem/setWorkItem and getWorkContent/setWorkContent read and write this one
     * field. Setting it through either pair replaces what the other pair returns.
     */
    private List<SelectHomeContext> WorkContent;
    private List<SelectHomeFile> FileItem;

    private String WorkId;//    作业ID
    private String OrgId;//    机构ID
    private String PersonId;//    发布人ID
    private String CreateDate;//    发布时间
    /**
     * Stored as text; the bean does not map it to any fixed set of states.
     */
    private String WorkStatype;//    作业状态

    public List<SelectHomeContext> getWorkItem() {
        return WorkContent;
    }

    public void setWorkItem(List<SelectHomeContext> workItem) {
        WorkContent = workItem;
    }

    public List<SelectHomeFile> getFileItem() {
        return FileItem;
    }

    public void setFileItem(List<SelectHomeFile> fileItem) {
        FileItem = fileItem;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getWorkStatype() {
        return WorkStatype;
    }

    public void setWorkStatype(String workStatype) {
        WorkStatype = workStatype;
    }

    public List<SelectHomeContext> getWorkContent() {
        return WorkContent;
    }

    public void setWorkContent(List<SelectHomeContext> workContent) {
        WorkContent = workContent;
    }

}
