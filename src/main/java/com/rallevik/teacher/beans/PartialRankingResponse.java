package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 老师活跃度分类排名应答（KJ150005）
 */
public class PartialRankingResponse extends BaseEntity {
}
