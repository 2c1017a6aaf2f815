/*
 * Describes one content entry with id, title, content, state, digest, person, organisation, type,
 * major, read count and consult fields, plus a list of Files, and is mapped by XStream to an Item
 * element. Every value except the list is a plain String with one getter and one setter and no
 * conversion. No field carries its own alias, so XStream uses field names such as Title as element
 * names, and renaming a field changes the expected XML.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("Item")
public class Item implements Serializable {
	private String Id;
	private String Title;
	private String Content;
	private String State;
	private String Digest;
	private String PersonId;
	private String PersonName;
	/**
	 * The creation date is kept as received text; nothing here parses it.
	 */
	private String CreateDate;
	private String OrgName;
	private String Type;
	private String Stype;
	private String Major;
	/**
	 * The count is a String, so arithmetic needs a parse first: Integer.parseInt("12") gives 12,
	 * while an empty string makes parseInt throw NumberFormatException.
	 */
	private String ReadCount;
	/**
	 * Unlike its siblings, this field name starts in lower case, so XStream uses isConsult as the
	 * element name; the accessors are getIsConsult and setIsConsult.
	 */
	private String isConsult;
	/**
	 * This list is not implicit, so in XStream form the entries sit inside a FilesList element;
	 * the setter stores the list as passed, without copying.
	 */
	private List<Files> FilesList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getDigest() {
		return Digest;
	}

	public void setDigest(String digest) {
		Digest = digest;
	}

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getPersonName() {
		return PersonName;
	}

	public void setPersonName(String personName) {
		PersonName = personName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getMajor() {
		return Major;
	}

	public void setMajor(String major) {
		Major = major;
	}

	public String getReadCount() {
		return ReadCount;
	}

	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}

	public String getIsConsult() {
		return isConsult;
	}

	public void setIsConsult(String isConsult) {
		this.isConsult = isConsult;
	}

	public List<Files> getFilesList() {
		return FilesList;
	}

	public void setFilesList(List<Files> filesList) {
		FilesList = filesList;
	}

}
