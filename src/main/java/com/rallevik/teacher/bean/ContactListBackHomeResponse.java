package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 家园联系册回复应答（KJ12109）
 */
public class ContactListBackHomeResponse extends BaseEntity {
}
