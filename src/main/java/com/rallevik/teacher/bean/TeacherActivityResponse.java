package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 老师活跃度应答（KJ150001）
 */
public class TeacherActivityResponse extends BaseEntity {
}
