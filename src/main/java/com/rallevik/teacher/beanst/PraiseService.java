/*
 * Static praise entry point that takes person, target and praise-type strings and returns a
 * PraiseResponse.
 */
package com.rallevik.teacher.beanst;

import com.rallevik.teacher.bean.PraiseResponse;

public class PraiseService {
    /*
     * 点赞功能
     *
     * */
    public static PraiseResponse Parise(String PersonId, String personType, String Belong, String belongType,
            String praiseType) {
        return null;
    }
}
