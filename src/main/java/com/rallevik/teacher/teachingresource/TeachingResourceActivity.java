/*
 * Loads the teacher resource page from getIPPortInfo with the id parameters appended. When no info
 * is stored, getWebUrl returns null.
 */
package com.rallevik.teacher.teachingresource;

import com.rallevik.teacher.activity.base.WebViewActivity;
import com.rallevik.teacher.bean.IPPortInfo;

/**
 * 教师资源：登录返回的 URL_TeacherResource 网页，带上老师和班级的 id。
 */
public class TeachingResourceActivity extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        IPPortInfo info = getIPPortInfo(this);
        return info == null ? null : appendParams(info.getURL_TeacherResource(), getIdParams());
    }

    @Override
    protected String getWebTitle() {
        return "教师资源";
    }
}
