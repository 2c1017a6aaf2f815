/*
 * Holds the code and message fields shared by interface replies; being Serializable, it can go
 * into an Intent or Bundle.
 */
package com.kids.commonframe.base;

import java.io.Serializable;

/**
 * 接口应答基类: RspCode 为 "0000" 表示成功
 */
public class BaseEntity implements Serializable {
    private String RspCode;
    private String RspInfo;

    public String getRspCode() {
        return RspCode;
    }

    public void setRspCode(String rspCode) {
        RspCode = rspCode;
    }

    public String getRspInfo() {
        return RspInfo;
    }

    public void setRspInfo(String rspInfo) {
        RspInfo = rspInfo;
    }

    /**
     * Alias for RspInfo: a value set under either name reads back under both.
     */
    public String getRspMsg() {
        return RspInfo;
    }

    public void setRspMsg(String rspMsg) {
        RspInfo = rspMsg;
    }
}
