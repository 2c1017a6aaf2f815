/*
 * Holds one class member entry: role type, class name, member name and avatar address, all as
 * strings. The XStream alias Item maps each Item element to one instance.
 */
package com.rallevik.teacher.beanst;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 类描述：
 * <p>
 *  获取班级成员实体类。
 * </p>
 */
@XStreamAlias("Item")
public class Item implements Serializable {
    /**
     * Explicit version id, so the serialized form stays readable after recompiling as long as this
     * value stays the same.
     */
    private static final long serialVersionUID = 1L;
        private String Stype; //身份类型 ,例：班主任
        private String ClassName; //班级名称
        private String PersonName; //成员名称 ，例 张三老
        private String Picture; // 成员头像地址

    public String getClassName() {
        return ClassName;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getPicture() {
        return Picture;
    }

    public String getStype() {
        return Stype;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public void setStype(String stype) {
        Stype = stype;
    }
}
