/*
 * Shows the growth-record web page in the shared web screen. The address is the URL_GrowthRecord
 * field of the server entry chosen at login, with the teacher's id parameters appended.
 */
package com.rallevik.teacher;

import com.rallevik.teacher.activity.base.WebViewActivity;
import com.rallevik.teacher.bean.IPPortInfo;

/**
 * 成长档案：登录返回的 URL_GrowthRecord 网页，带上老师和班级的 id。
 */
public class GrowthRecordActivity extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        // If no server entry is found, this returns null, and the base screen then shows its
        // no-content title instead of loading.
        IPPortInfo info = getIPPortInfo(this);
        return info == null ? null : appendParams(info.getURL_GrowthRecord(), getIdParams());
    }

    @Override
    protected String getWebTitle() {
        return "成长档案";
    }
}
