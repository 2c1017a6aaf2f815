package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 相册点赞应答（KJ05004）
 */
public class ZanResponse extends BaseEntity {
}
