package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 计划提交审核应答（KJ07008）
 */
public class ProgramSubmitResponse extends BaseEntity {
}
