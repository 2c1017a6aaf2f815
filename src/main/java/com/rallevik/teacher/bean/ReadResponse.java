package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 已读应答（KJ16006）
 */
public class ReadResponse extends BaseEntity {
}
