/*
 * Reply listing the creation dates on which homework exists. It holds the BaseEntity fields plus
 * every repeated WorkDate element, each read into a WorkDate and collected into one list without a
 * wrapper element.
 */
package com.rallevik.teacher.bean.homework;

import com.kids.commonframe.base.BaseEntity;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @ClassName: QueryManyHomeWorkForCreateTimeResponse
 * @Description:查询有作业的创建时间应答字段
 */
public class QueryManyHomeWorkForCreateTimeResponse extends BaseEntity implements Serializable {

	@XStreamImplicit(itemFieldName = "WorkDate")
	private List<WorkDate> WorkDate;

	public List<WorkDate> getWorkDate() {
		return WorkDate;
	}

	public void setWorkDate(List<WorkDate> workDate) {
		WorkDate = workDate;
	}

	
}
