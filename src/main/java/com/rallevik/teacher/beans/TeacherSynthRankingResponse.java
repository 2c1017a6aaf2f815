package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 老师活跃度排名应答（KJ150002）
 */
public class TeacherSynthRankingResponse extends BaseEntity {
}
