/*
 * One class-show comment, mapped by XStream from a Review element. It holds ids, the author's name
 * and picture, the text, the date and an attached Material.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 班级秀评论
 */
@XStreamAlias("Review")
public class Review implements Serializable {
    private String ReviewId;
    private String ActivityId;
    /**
     * The author's person id, which can be compared with the current user's id.
     */
    private String PersonId;
    private String Name;
    private String Picture;
    private String Content;
    /**
     * CreateDate is the raw date string; no parsing or formatting happens here.
     */
    private String CreateDate;
    /**
     * The field has the same name as its type Material. In expressions inside this class the name
     * refers to the field, while in type positions it still names the class.
     */
    private Material Material;

    public String getReviewId() {
        return ReviewId;
    }

    public void setReviewId(String reviewId) {
        ReviewId = reviewId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public Material getMaterial() {
        return Material;
    }

    public void setMaterial(Material material) {
        Material = material;
    }
}
