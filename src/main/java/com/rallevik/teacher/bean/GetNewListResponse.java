package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 新建点名名单应答（KJ11001）
 */
public class GetNewListResponse extends BaseEntity {
}
