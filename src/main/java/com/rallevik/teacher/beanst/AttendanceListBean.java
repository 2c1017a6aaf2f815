/*
 * Models a paged attendance reply: a response code and message, the total, page count, page size
 * and current page, plus the list of Attendances records. XStream annotations map it to an
 * AttendanceListBean element whose records appear as repeated Attendances elements.
 * AttendancesService fills it by parsing the service reply. Every paging value is a string, so
 * callers parse it before doing arithmetic.
 */
package com.rallevik.teacher.beanst;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("AttendanceListBean")
public class AttendanceListBean implements Serializable {

	/**
	 * Explicit version id, so serialized objects stay readable after recompiling as long as this
	 * value stays the same; change it only when a field change breaks old serialized data.
	 */
	private static final long serialVersionUID = 2233826782771855064L;
	private String RspCode;
	private String RspInfo;
	private String Total;
	private String PageCount;
	private String PageSize;
	private String CurrentPage;

	/**
	 * Implicit collection: each record is its own Attendances element directly under the root,
	 * with no element wrapping the list.
	 */
	@XStreamImplicit(itemFieldName = "Attendances")
	private ArrayList<Attendances> AttendancesList;

	@Override
	public String toString() {
		return "AttendanceListBean [RspCode=" + RspCode + ", RspInfo=" + RspInfo + ", Total=" + Total + ", PageCount="
				+ PageCount + ", PageSize=" + PageSize + ", CurrentPage=" + CurrentPage + ", AttendancesList="
				+ AttendancesList + "]";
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

	/**
	 * Returns the stored list itself; it stays null when the reply has no records or was never
	 * parsed.
	 */
	public ArrayList<Attendances> getAttendancesList() {
		return AttendancesList;
	}

	public void setAttendancesList(ArrayList<Attendances> attendancesList) {
		AttendancesList = attendancesList;
	}

}
