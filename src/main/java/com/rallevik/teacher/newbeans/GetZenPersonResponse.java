package com.rallevik.teacher.newbeans;

import com.rallevik.teacher.bean.PraiseListResponse;

/**
 * 点赞人列表应答（KJ020017），同 PraiseListResponse
 */
public class GetZenPersonResponse extends PraiseListResponse {
}
