/*
 * Serializable homework record holding work, person and org ids, title and content text, and a
 * list of SelectHomeFile attachments. Unlike the nearby beans it carries no XStreamAlias
 * annotation, and it exposes its fields only through plain getters and setters.
 */
package com.rallevik.teacher.newbeans;

import com.rallevik.teacher.bean.SelectHomeFile;

import java.io.Serializable;
import java.util.List;

/**
 * 作业
 */
public class HomeWork implements Serializable {
    private String WorkId;
    private String Title;
    private String Content;
    private String PersonId;
    private String OrgId;
    /**
     * Null until set; the getter returns this same list object, so callers that modify it are
     * modifying the bean's own list.
     */
    private List<SelectHomeFile> Files;

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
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

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public List<SelectHomeFile> getFiles() {
        return Files;
    }

    public void setFiles(List<SelectHomeFile> files) {
        Files = files;
    }
}
