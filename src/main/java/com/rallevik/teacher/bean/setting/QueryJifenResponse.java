/*
 * Reply to a points query that adds three values to BaseEntity: the current points, the level and
 * the points still needed for the next level.
 */
package com.rallevik.teacher.bean.setting;

import com.kids.commonframe.base.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: QueryJifenResponse 
 * @Description:查询积分应答字段
 *
 */
public class QueryJifenResponse extends BaseEntity implements Serializable {

	/**
	 * All three values stay as strings, so any arithmetic, such as adding JiFen to ToNextLevel,
	 * needs parsing by the caller.
	 */
	private String JiFen;// 积分
	private String Level;// 等级
	private String ToNextLevel;// 距下一个等级所需要的积分

	@Override
	public String toString() {
		return "QueryJifenResponse [JiFen=" + JiFen + ", Level=" + Level
				+ ", ToNextLevel=" + ToNextLevel + "]";
	}

	public String getJiFen() {
		return JiFen;
	}

	public void setJiFen(String jiFen) {
		JiFen = jiFen;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getToNextLevel() {
		return ToNextLevel;
	}

	public void setToNextLevel(String toNextLevel) {
		ToNextLevel = toNextLevel;
	}

}
