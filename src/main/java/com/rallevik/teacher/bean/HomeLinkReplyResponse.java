package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 家园联系回复列表应答（KJ12110）
 */
public class HomeLinkReplyResponse extends BaseEntity {
}
