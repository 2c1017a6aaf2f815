/*
 * A web screen whose page URL is the ActivityUrl from the application's actionInfo, with the
 * parameters from getIdParams added by appendParams.
 */
package com.rallevik.teacher.integralexchange;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.activity.base.WebViewActivity;

/**
 * 主题活动（积分兑换）：KJ10036 返回的活动地址 ActivityUrl，带上老师的 id。
 */
public class IntegralExchange extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        GlobleApplication app = GlobleApplication.getInstance();
        // Returns null when actionInfo has not been set.
        return app.actionInfo == null ? null : appendParams(app.actionInfo.getActivityUrl(), getIdParams());
    }

    @Override
    protected String getWebTitle() {
        return "主题活动";
    }
}
