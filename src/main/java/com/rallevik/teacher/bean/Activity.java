/*
 * Holds one activity record that XStream reads and writes under the element name Activity. Most
 * fields are strings: creator, class, state, dates and counts. Two lists of Material are kept
 * separately. The flags selected, isEdit and isdel are plain mutable booleans beside the mapped
 * data. Identity for equals and hashCode comes from ActivityId alone, so two copies of the same
 * activity with different contents count as the same object in sets and maps.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("Activity")
public class Activity implements Serializable {
    private String HasPraise;

    private String LastActivityTimeStamp;

    private String ActivityId;

    private String ClassStype;

    private String ClassName;

    private String ActivityState;

    private String CreateDate;

    private String CreatePersonId;

    private String CreatePerson;

    private String CrePersonRole;

    private String CrePicture;

    private String CreVIPState;

    /**
     * PraiseNum, ReviewNum and RewardNum are strings, so callers must parse them before doing
     * arithmetic. A null or non-numeric value fails at that parse, not here.
     */
    private String PraiseNum;

    private String ReviewNum;

    private String RewardNum;

    private String VPersoncount;

    private String ActivityContent;



    /**
     * MaterialInfoList is independent of MaterialList below; each has its own accessors, and
     * filling one leaves the other untouched.
     */
    private List<Material> MaterialInfoList;

    private String CreateTeacher;
    private String TeacherPicture;

    public String getCreateTeacher() {
		return CreateTeacher;
	}

	public void setCreateTeacher(String createTeacher) {
		CreateTeacher = createTeacher;
	}

	public String getTeacherPicture() {
		return TeacherPicture;
	}

	public void setTeacherPicture(String teacherPicture) {
		TeacherPicture = teacherPicture;
	}

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}

	public String getClassStype() {
		return ClassStype;
	}

	public void setClassStype(String classStype) {
		ClassStype = classStype;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getActivityState() {
		return ActivityState;
	}

	public void setActivityState(String activityState) {
		ActivityState = activityState;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCreatePersonId() {
		return CreatePersonId;
	}

	public void setCreatePersonId(String createPersonId) {
		CreatePersonId = createPersonId;
	}

	public String getCreatePerson() {
		return CreatePerson;
	}

	public void setCreatePerson(String createPerson) {
		CreatePerson = createPerson;
	}

	public String getCrePersonRole() {
		return CrePersonRole;
	}

	public void setCrePersonRole(String crePersonRole) {
		CrePersonRole = crePersonRole;
	}

	public String getCrePicture() {
		return CrePicture;
	}

	public void setCrePicture(String crePicture) {
		CrePicture = crePicture;
	}

	public String getCreVIPState() {
		return CreVIPState;
	}

	public void setCreVIPState(String creVIPState) {
		CreVIPState = creVIPState;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}

	public String getReviewNum() {
		return ReviewNum;
	}

	public void setReviewNum(String reviewNum) {
		ReviewNum = reviewNum;
	}

	public String getRewardNum() {
		return RewardNum;
	}

	public void setRewardNum(String rewardNum) {
		RewardNum = rewardNum;
	}

	public String getVPersoncount() {
		return VPersoncount;
	}

	public void setVPersoncount(String vPersoncount) {
		VPersoncount = vPersoncount;
	}

	public String getActivityContent() {
		return ActivityContent;
	}

	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}

    /**
     * selected defaults to false. equals and hashCode never read it, so toggling it does not
     * change where an activity sits in a HashSet or HashMap.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setMaterialList stores nothing, so this field only holds values written to it directly, for
     * example through XStream's field reflection. getMaterialList returns null until that happens.
     */
    @XStreamImplicit(keyFieldName = "Material")
    private List<Material> MaterialList;
    
    /**
     * isEdit and isdel, like selected, are left out of equals and hashCode. Their accessors are
     * named isEdit/setEdit and isIsdel/setIsdel.
     */
    private boolean isEdit;
	private boolean isdel;
 	
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public List<Material> getMaterialList() {
		return MaterialList;
	}

	// Intentionally ignores the given list
	public void setMaterialList(List<Material> materialList) {
	}
    public String getHasPraise() {
        return HasPraise;
    }

    public void setHasPraise(String hasPraise) {
        HasPraise = hasPraise;
    }

    public String getLastActivityTimeStamp() {
        return LastActivityTimeStamp;
    }

    public void setLastActivityTimeStamp(String lastActivityTimeStamp) {
        LastActivityTimeStamp = lastActivityTimeStamp;
    }
    
 	public boolean isIsdel() {
		return isdel;
	}
	public void setIsdel(boolean isdel) {
		this.isdel = isdel;
	}
	
	
	/**
	 * Hashes ActivityId alone to match equals. With a null id the result is 31 * 1 + 0 = 31;
	 * otherwise it is 31 plus the id's own hash. Changing ActivityId while the object is a HashSet
	 * element or HashMap key leaves it filed under the old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ActivityId == null) ? 0 : ActivityId.hashCode());
		return result;
	}
	/**
	 * Two activities are equal when they have exactly the same runtime class and their ActivityIds
	 * are both null or equal strings. Every other field, including materials and flags, is
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Activity other = (Activity) obj;
		if (ActivityId == null) {
			if (other.ActivityId != null)
				return false;
		} else if (!ActivityId.equals(other.ActivityId))
			return false;
		return true;
	}
	
	public List<Material> getMaterialInfoList() {
		return MaterialInfoList;
	}
	
	public void setMaterialInfoList(List<Material> materialInfoList) {
		MaterialInfoList = materialInfoList;
	}
    
}
