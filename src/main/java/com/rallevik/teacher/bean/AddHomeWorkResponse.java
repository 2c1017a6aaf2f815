/*
 * Response for adding homework: extends BaseEntity with the new WorkId and a list of Work items,
 * both printed by toString for logging.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AddHomeWorkResponse extends BaseEntity implements Serializable{
	private List<Work> workList;
	private String WorkId;
	
	@Override   
	public String toString() {
		return "AddHomeWorkResponse [workList=" + workList
				+ ", WorkId=" + WorkId + "]";
	}

	
	public String getWorkId() {
		return WorkId;
	}

	public void setWorkId(String workId) {
		WorkId = workId;
	}

	public List<Work> getWorkList() {
		return workList;
	}

	public void setWorkList(List<Work> workList) {
		this.workList = workList;
	}
	
	
	
}
