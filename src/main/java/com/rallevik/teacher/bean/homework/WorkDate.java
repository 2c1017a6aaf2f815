/*
 * Holds one homework creation date as the raw CreateDate string, for the list in
 * QueryManyHomeWorkForCreateTimeResponse. Its toString prints just that value.
 */
package com.rallevik.teacher.bean.homework;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 
 * @ClassName: WorkDate 
 * @Description: WorkDate实体类 
 *
 */
@XStreamAlias("WorkDate")
public class WorkDate implements Serializable {

	private String CreateDate;

	
	@Override
	public String toString() {
		return "WorkDate [CreateDate=" + CreateDate + "]";
	}


	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}
