package com.rallevik.teacher.bean;

/**
 * 班级幼儿应答（KJ10007），同 GetStudentResponse
 */
public class StuInfoResponse extends GetStudentResponse {
}
