/*
 * Request bean asking for one page of a class's leave records; page and pageSize are strings, so
 * numbers are converted before setting, e.g. "1" and "20".
 */
package com.rallevik.teacher.entity.request;

/**
 * 请假记录请求（AC0005）
 */
public class AskForLeaveRequest {
    private String classId;
    private String page;
    private String pageSize;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
