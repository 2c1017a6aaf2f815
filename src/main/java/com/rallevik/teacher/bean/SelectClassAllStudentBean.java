package com.rallevik.teacher.bean;

/**
 * 班级全部幼儿应答（KJ10007），同 GetStudentResponse
 */
public class SelectClassAllStudentBean extends GetStudentResponse {
}
