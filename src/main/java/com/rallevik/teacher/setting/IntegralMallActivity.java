/*
 * Loads the web page named by the "webUrl" extra, with the id parameters from getIdParams
 * appended, under a fixed title.
 */
package com.rallevik.teacher.setting;

import com.rallevik.teacher.activity.base.WebViewActivity;

/**
 * 积分商城：设置页传来的 webUrl（登录返回的 PointMainURL），带上老师的 id。
 */
public class IntegralMallActivity extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        return appendParams(getIntent().getStringExtra("webUrl"), getIdParams());
    }

    @Override
    protected String getWebTitle() {
        return "积分商城";
    }
}
