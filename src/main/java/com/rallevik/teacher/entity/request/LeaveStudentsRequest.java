/*
 * Request bean with a single class id, asking for that class's absent students.
 */
package com.rallevik.teacher.entity.request;

/**
 * 今日请假幼儿请求（AC0004）
 */
public class LeaveStudentsRequest {
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
