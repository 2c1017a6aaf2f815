package com.rallevik.teacher.bean;

import com.rallevik.teacher.newbeans.UserDetailResponse;

/**
 * 人员详情应答（KJ10001），同 UserDetailResponse
 */
public class GetPersonResponse extends UserDetailResponse {
}
