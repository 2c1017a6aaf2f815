/*
 * Holds one home-school contact message as fourteen strings: ids linking student, parent, teacher,
 * organization and an FId, plus names, title, content, reply content, reply state and creation
 * date. Every getter and setter reads or writes its field directly, with no validation, and
 * toString prints all fourteen fields for logging.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;

public class HealthCareInfo implements Serializable{   /*-- 家校联系  health care bean --*/
    
    /**
     * A fixed serialVersionUID lets Java-serialized instances be read back while the field set
     * stays compatible. Changing the fields without revisiting this value can stop older stored
     * data from loading.
     */
    private static final long serialVersionUID = -7586207997943929610L;
    /**Id***/
    private String Id;
    /**父Id***/
    private String FId;
    /**家长姓名***/
    private String ParentsPersonName;
    /**学生ID***/
    private String StuPersonId;
    /**机构ID***/
    private String OrgId;
    /**老师Id***/
    private String TeacherPersonId;
    /**内容***/
    private String Content;
    /**创建日期***/
    private String CreateDate;
    /**学生名字***/
    private String StuPersonName;
    /**家长Id***/
    private String ParentsPersonId;
    /***老师姓名***/
    private String TeacherPersonName;
    /***标题***/
    private String Title;
    /***回复内容***/
    private String CountsContent;
    /***回复状态***/
    private String State;
    
    /**
     * Id and FId are independent strings; nothing here ties an FId to another instance's Id.
     */
    public String getId() {
        return Id;
    }
    
    public void setId(String id) {
        Id = id;
    }
    
    public String getFId() {
        return FId;
    }
    
    /**
     * Writes FId. Because the accessor names keep the capital F and I, the JavaBeans naming rules
     * expose the property as FId, not fId.
     */
    public void setFId(String fId) {
        FId = fId;
    }
    
    public String getParentsPersonName() {
        return ParentsPersonName;
    }
    
    public void setParentsPersonName(String parentsPersonName) {
        ParentsPersonName = parentsPersonName;
    }
    
    public String getStuPersonId() {
        return StuPersonId;
    }
    
    public void setStuPersonId(String stuPersonId) {
        StuPersonId = stuPersonId;
    }
    
    public String getOrgId() {
        return OrgId;
    }
    
    public void setOrgId(String orgId) {
        OrgId = orgId;
    }
    
    public String getTeacherPersonId() {
        return TeacherPersonId;
    }
    
    public void setTeacherPersonId(String teacherPersonId) {
        TeacherPersonId = teacherPersonId;
    }
    
    public String getContent() {
        return Content;
    }
    
    public void setContent(String content) {
        Content = content;
    }
    
    /**
     * CreateDate is stored as a raw string; no date parsing or format check happens here.
     */
    public String getCreateDate() {
        return CreateDate;
    }
    
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
    
    public String getStuPersonName() {
        return StuPersonName;
    }
    
    public void setStuPersonName(String stuPersonName) {
        StuPersonName = stuPersonName;
    }
    
    public String getParentsPersonId() {
        return ParentsPersonId;
    }
    
    public void setParentsPersonId(String parentsPersonId) {
        ParentsPersonId = parentsPersonId;
    }
    
    public String getTeacherPersonName() {
        return TeacherPersonName;
    }
    
    public void setTeacherPersonName(String teacherPersonName) {
        TeacherPersonName = teacherPersonName;
    }
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
    }
    
    /**
     * CountsContent and State are free strings set separately; nothing here keeps them consistent
     * with each other.
     */
    public String getCountsContent() {
        return CountsContent;
    }
    
    public void setCountsContent(String countsContent) {
        CountsContent = countsContent;
    }
    
    public String getState() {
        return State;
    }
    
    public void setState(String state) {
        State = state;
    }

    /**
     * Concatenates all fourteen fields in declaration order; any null field prints as the text
     * null.
     */
    @Override
    public String toString() {
        return "HealthCareInfo [Id=" + Id + ", FId=" + FId
                + ", ParentsPersonName=" + ParentsPersonName + ", StuPersonId="
                + StuPersonId + ", OrgId=" + OrgId + ", TeacherPersonId="
                + TeacherPersonId + ", Content=" + Content + ", CreateDate="
                + CreateDate + ", StuPersonName=" + StuPersonName
                + ", ParentsPersonId=" + ParentsPersonId
                + ", TeacherPersonName=" + TeacherPersonName + ", Title="
                + Title + ", CountsContent=" + CountsContent + ", State="
                + State + "]";
    }
    
    
    
}
