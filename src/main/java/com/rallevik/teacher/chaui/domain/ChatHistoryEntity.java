/*
 * Holds one chat conversation as public fields, with flag-like strings defaulting to "0" and text
 * fields to "", and is Serializable so an instance can be passed whole.
 */
package com.rallevik.teacher.chaui.domain;

import java.io.Serializable;
import java.util.Date;

/**聊天关系实体类**/
public class ChatHistoryEntity implements Serializable{
	/**
	 * Fixed so serialized instances still match after fields change; changing it makes earlier
	 * serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -7835140961618679824L;

	public String ChatId = "";
    public boolean IsGroup;
    public String FromeId = "";
    public String ToId = "";
    public String FromName = "";
    public String ToName = "";
    public String FromIcon = "";
    public String ToIcon = "";
    public String LastText = "";
    /**
     * Unlike the string fields, CreateDate has no default and stays null until set.
     */
    public Date CreateDate;
    /**
     * Counts and flags such as noread and isBlock are kept as strings that start at "0".
     */
    public String noread = "0";
    public String isBlock = "0"; 
    public String isBlock1 = "0";
    public String isCircle = "0";
    public String sessionTime = "";
    public String isManager = "0";
    public boolean isFriend;
    public String phone = "";
    public String tel = "";
    public String stuId = "";       //学生ID
    public String stuName = "";     //学生姓名
    public String stuIcon = "";     //学生头像
    public String replyId = "";
    public String stuParentId = ""; //学生家长ID
    public String stuParentName = "";   //学员家长名字
    public int type;
    public String draft = "";       //草稿
}
