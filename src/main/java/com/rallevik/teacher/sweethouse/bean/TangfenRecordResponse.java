/*
 * Response entity carrying the list of Fans records that the sugar adapters display; the list
 * stays null until setRspList is called.
 */
package com.rallevik.teacher.sweethouse.bean;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TangfenRecordResponse extends BaseEntity implements
		Serializable {
	private List<Fans> RspList;

	public List<Fans> getRspList() {
		return RspList;
	}

	public void setRspList(List<Fans> rspList) {
		RspList = rspList;
	}
}
