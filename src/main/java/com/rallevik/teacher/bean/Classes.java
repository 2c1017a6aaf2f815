/*
 * Per-class attendance summary: id, name and the class's total, attendance and absence counts, all
 * kept as strings.
 */
package com.rallevik.teacher.bean;

public class Classes{

    private String ClassId;
    private String ClassName;
    /**
     * The three counts are separate strings and nothing checks them against each other. A caller
     * that compares or sums them must parse each one and handle null.
     */
    private String ClassTotal;
    private String ClassAttendanceTotal;
    private String ClassAbsenceTotal;
    
    
	/**
	 * Lists every field for logging; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "Classes [ClassId=" + ClassId
				+ ", ClassName=" + ClassName + ", ClassTotal=" + ClassTotal
				+ ", ClassAttendanceTotal=" + ClassAttendanceTotal
				+ ", ClassAbsenceTotal=" + ClassAbsenceTotal + "]";
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassTotal() {
		return ClassTotal;
	}

	public void setClassTotal(String classTotal) {
		ClassTotal = classTotal;
	}

	public String getClassAttendanceTotal() {
		return ClassAttendanceTotal;
	}

	public void setClassAttendanceTotal(String classAttendanceTotal) {
		ClassAttendanceTotal = classAttendanceTotal;
	}

	public String getClassAbsenceTotal() {
		return ClassAbsenceTotal;
	}

	public void setClassAbsenceTotal(String classAbsenceTotal) {
		ClassAbsenceTotal = classAbsenceTotal;
	}
	
}
