/*
 * Request bean for updating a user's profile: person id, name, sex, birthday and picture, all
 * strings set one by one since no constructor takes them.
 */
package com.rallevik.teacher.entity.request;

/**
 * 修改个人资料请求（LG0011）
 */
public class EditUserInfoRequest {
    private String personId;
    private String name;
    /**
     * Sex, birthday and picture are free strings; their encoding is not fixed here.
     */
    private String sex;
    private String birthday;
    private String picture;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
