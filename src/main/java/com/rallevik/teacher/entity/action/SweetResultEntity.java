package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

/**
 * 送糖果应答（CR0009）
 */
public class SweetResultEntity extends BaseEntity {
}
