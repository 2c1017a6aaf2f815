package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 老师活跃度明细应答（KJ150003）
 */
public class PartialRankingDetailsResponse extends BaseEntity {
}
