/*
 * Holds one page of mailbox messages from the server: a result code and message, the list of Mail
 * items, and four paging counters. The counters are Strings, so a caller must parse them before
 * doing arithmetic, e.g. Integer.parseInt(getPageCount()).
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类描述的是: 邮箱
 */

public class MailBoxListBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field keeps older serialized copies readable.
     */
    private static final long serialVersionUID = 2233826782771855064L;

    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the accessors.
     */
    String RspCode;
    String RspInfo;
    ArrayList<Mail> MailList;
    String PageCount;
    String Total;
    String PageSize;
    String CurrentPage;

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

    public ArrayList<Mail> getMailList() {
        return MailList;
    }

    public void setMailList(ArrayList<Mail> mailList) {
        MailList = mailList;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String currentPage) {
        CurrentPage = currentPage;
    }

}
