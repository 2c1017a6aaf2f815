/*
 * Reply to a notice deletion; it adds only a response code to what BaseEntity holds.
 */
package com.rallevik.teacher.base;

import com.kids.commonframe.base.BaseEntity;

/**
 * 删除通知应答（KJ06004）
 */
public class DeleteNoticerBean extends BaseEntity {
    private String RespCode;

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }
}
