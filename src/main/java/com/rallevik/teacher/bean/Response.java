package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 通用应答，只有 RspCode、RspInfo
 */
public class Response extends BaseEntity {
}
