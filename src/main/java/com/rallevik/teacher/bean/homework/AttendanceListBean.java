/*
 * Carries a paged attendance-list reply as XStream reads it: a response code and message, the
 * paging figures, and the repeated Attendances records gathered into one list. Every paging value
 * is kept as a string, so callers must parse Total, PageCount, PageSize and CurrentPage
 * themselves.
 */
package com.rallevik.teacher.bean.homework;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: AttendanceListBean
 * @Description: 考勤列表应答字段
 *
 */

@XStreamAlias("AttendanceListBean")
public class AttendanceListBean implements Serializable {

    private static final long serialVersionUID = 2233826782771855064L;

    private String RspCode;
    private String RspInfo;
    private String Total;
    private String PageCount;
    private String PageSize;
    private String CurrentPage;
    /**
     * XStreamImplicit turns each Attendances element sitting directly under the root into one list
     * item, with no wrapping list element.
     */
    @XStreamImplicit(itemFieldName = "Attendances")
    private ArrayList<Attendances> AttendancesList;


	/**
	 * Prints the list through each Attendances item's own toString, which leaves out the record
	 * Id.
	 */
	@Override
	public String toString() {
		return "AttendanceListBean [RspCode=" + RspCode + ", RspInfo="
				+ RspInfo + ", Total=" + Total + ", PageCount=" + PageCount
				+ ", PageSize=" + PageSize + ", CurrentPage=" + CurrentPage
				+ ", AttendancesList=" + AttendancesList + "]";
	}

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

	public ArrayList<Attendances> getAttendancesList() {
		return AttendancesList;
	}

	public void setAttendancesList(ArrayList<Attendances> attendancesList) {
		AttendancesList = attendancesList;
	}
	
}
