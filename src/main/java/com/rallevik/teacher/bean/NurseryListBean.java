/*
 * Holds one page of health care staff records from the server: a result code and message, paging
 * counters, and the list of HealthCareInfo entries. Every counter is a String. For example, a
 * total of "25" and a page size of "10" must be parsed before a caller can work out that three
 * pages are needed.
 */
package com.rallevik.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类描述的是: 保健医信息实体
 */

public class NurseryListBean implements Serializable {

    /**
     * Pinning the version means Java serialization matches saved copies by this number instead of
     * one computed from the fields.
     */
    private static final long serialVersionUID = 2233826782771855064L;

    private String RspCode;
    private String RspInfo;
    private String Total;
    private String PageCount;
    private String PageSize;
    private String CurrentPage;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it show
     * up in this bean.
     */
    private ArrayList<HealthCareInfo> HealthCareList;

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

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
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

    public ArrayList<HealthCareInfo> getHealthCareList() {
        return HealthCareList;
    }

    public void setHealthCareList(ArrayList<HealthCareInfo> healthCareList) {
        HealthCareList = healthCareList;
    }

    /**
     * Lists every field, including the whole HealthCareList, which prints through each entry's own
     * toString.
     */
    @Override
    public String toString() {
        return "NurseryListBean [RspCode=" + RspCode + ", RspInfo=" + RspInfo
                + ", Total=" + Total + ", PageCount=" + PageCount
                + ", PageSize=" + PageSize + ", CurrentPage=" + CurrentPage
                + ", HealthCareList=" + HealthCareList + "]";
    }

}
