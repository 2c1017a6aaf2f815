/*
 * Holds one student's paged attendance list: response code and message, paging counters kept as
 * strings, and the Attendances entries. The XStream alias and implicit collection map each
 * repeated Attendances element straight into AttendancesList, with no wrapping list element.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("AttendanceListBean")
public class AttendanceListBean implements Serializable {   /*-- 学生个人 考勤列表bean --*/
    
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 2233826782771855064L;
    private String RspCode;
    private String RspInfo;
    /**
     * Total, PageCount, PageSize and CurrentPage are strings, so any paging arithmetic needs
     * parsing first.
     */
    private String Total;
    private String PageCount;
    private String PageSize;
    private String CurrentPage;
    /**
     * Each Attendances child element becomes one list entry. The field starts null and is filled
     * only by deserialization or the setter, so check it before iterating.
     */
    @XStreamImplicit(itemFieldName = "Attendances")
    private ArrayList<Attendances> AttendancesList;
    
   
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
