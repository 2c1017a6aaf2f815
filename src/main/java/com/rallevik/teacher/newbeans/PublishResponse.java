/*
 * Response bean built on BaseEntity that adds a single RespCode string with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 发布通知应答（KJ06003）
 */
public class PublishResponse extends BaseEntity {
    private String RespCode;

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }
}
