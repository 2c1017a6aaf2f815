package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 群组应答（KJ10026）
 */
public class GroupResponse extends BaseEntity {
}
