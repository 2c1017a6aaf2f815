package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 老师活跃度明细集合应答（KJ150004）
 */
public class PartialRankingCollectResponse extends BaseEntity {
}
