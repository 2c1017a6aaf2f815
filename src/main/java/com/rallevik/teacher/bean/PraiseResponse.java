/*
 * Like count and the current user's like state for a post. Both are strings, so PraiseNum must be
 * parsed before any arithmetic.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 点赞数与本人点赞状态应答（KJ020012），HasPraise 为 1 表示已赞
 */
public class PraiseResponse extends BaseEntity {
    private String PraiseNum;
    private String HasPraise;

    public String getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        PraiseNum = praiseNum;
    }

    public String getHasPraise() {
        return HasPraise;
    }

    public void setHasPraise(String hasPraise) {
        HasPraise = hasPraise;
    }
}
