package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 修改个人资料应答（KJ10022）
 */
public class UpdatePersonInfoResponse extends BaseEntity {
}
