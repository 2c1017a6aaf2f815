/*
 * Holds one student's profile together with attendance data: an attendance state, temperature,
 * attendance pictures, selection flags and a sort letter. The attendance state being edited is
 * kept beside the value last taken from the server, so isChange can report whether the two differ.
 * All other members are plain accessors.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.rallevik.teacher.rollcall.bean.AttendPic;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("StuInfo")
public class StuInfo implements Serializable {

	private String StuId;
	private String PersonId;  //所属机构成员ID
	private String Birth;  //出生日期
	private String Sex;   //性别
	private String Card;  //身份证号
	private String Name;
	private String State;
	private String Code;
	private String Picture;
	
	/**
	 * AttenceState and currAttenceStateFromServer both default to 0, so a freshly built object
	 * reports no change until one of them is set to a different value.
	 */
	private int AttenceState;
    /**
     * This starts at -1 and has a setter but no getter. Within this class it is read only by
     * isChange, which prints it.
     */
    private int sourceState = -1;
    private String Phone; //电话
	private String Address;
	private String Temperature;   //体温
	private int TempState;
	/**
	 * These are plain flags, unlinked to each other or to isChange. Setting needToSubmit does not
	 * make isChange return true.
	 */
	private boolean selected;
	private boolean needToSubmit;
	private int currAttenceStateFromServer;
    private List<AttendPic> AttendPicList;
	private String SortLetters;// 显示数据拼音的首字母
	private String Nation;//民族
	private String Age;//年龄

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getNation() {
		return Nation;
	}

	public void setNation(String nation) {
		Nation = nation;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}

	public String getStuId() {
		return StuId;
	}

	public void setStuId(String stuId) {
		StuId = stuId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public int getAttenceState() {
		return AttenceState;
	}

	public void setAttenceState(int attenceState) {
		AttenceState = attenceState;
	}

	public void setSourceState(int sourceState){
		this.sourceState = sourceState;
	}

	/**
	 * This compares only the edited AttenceState with currAttenceStateFromServer. For example,
	 * server 1 and edited 2 gives true, while 1 and 1 gives false. sourceState plays no part in
	 * the result, but every call prints it and AttenceState to standard output.
	 */
	public boolean isChange(){
		boolean isChange = false;
		if(AttenceState != currAttenceStateFromServer){
			isChange = true;
		}
		System.out.println("sourceState:"+sourceState+",AttenceState:"+AttenceState);
		return isChange;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirth() {
		return Birth;
	}

	public void setBirth(String birth) {
		Birth = birth;
	}

	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public boolean isSelected() {
		return selected;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCurrAttenceStateFromServer() {
		return currAttenceStateFromServer;
	}

	public void setCurrAttenceStateFromServer(int currAttenceStateFromServer) {
		this.currAttenceStateFromServer = currAttenceStateFromServer;
	}

	public boolean isNeedToSubmit() {
		return needToSubmit;
	}

	public void setNeedToSubmit(boolean needToSubmit) {
		this.needToSubmit = needToSubmit;
	}

	public String getTemperature() {
		return Temperature;
	}

	public void setTemperature(String temperature) {
		Temperature = temperature;
	}

	public int getTempState() {
		return TempState;
	}

	public void setTempState(int tempState) {
		TempState = tempState;
	}

	public List<AttendPic> getAttendPicList() {
		return AttendPicList;
	}

	public void setAttendPicList(List<AttendPic> attendPicList) {
		AttendPicList = attendPicList;
	}


}
