package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 通知图片应答（KJ06006）
 */
public class NoticeImageListResponse extends BaseEntity {
}
