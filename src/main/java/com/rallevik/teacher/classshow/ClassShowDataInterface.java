/*
 * Contract through which the audit screen exposes its list adapter and edit state, so other code
 * can read or toggle list editing.
 */
package com.rallevik.teacher.classshow;

import com.rallevik.teacher.adapter.ClassShowAdapter;

public interface ClassShowDataInterface {
	
	/**
	 * 得到AuditClassShowFragmnet的适配器
	 */
	public ClassShowAdapter getAdapter();
	
	/**
	 * 控制审核班级圈中的编辑按钮
	 */
	public boolean getEditStatus();
	
	/**
	 * 进入审核班级圈是当ListView没有数据时,编辑按钮不显示
	 */
	public boolean isGoneEditBtn();
	
	/**
	 * 改变AuditClassShowFragment中ListView的编辑状态
	 */
	public void setEditStatus(boolean editStatus);

}
