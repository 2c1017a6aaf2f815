/*
 * Reply to a password change with a code and a description. The field names are kept exactly as
 * they stand, because the reply is mapped onto them.
 */
package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 修改密码应答（KJ10010）
 */
public class PsdChangeBean extends BaseEntity {
    private String RespCode;
    private String RsspDesc;

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public String getRsspDesc() {
        return RsspDesc;
    }

    public void setRsspDesc(String rsspDesc) {
        RsspDesc = rsspDesc;
    }
}
