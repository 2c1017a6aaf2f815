/*
 * Shows a web page under the app's title bar. onCreate takes the title from getWebTitle,
 * configures the WebView, then loads whatever getWebUrl returns, or shows a no-content title when
 * that is empty. A subclass such as the growth-record screen builds its URL from three static
 * helpers: getIPPortInfo picks the server entry whose environment matches the first letter of the
 * saved user name, getIdParams supplies the teacher's ids, and appendParams joins the two. Links
 * open in the same WebView, and back walks its history before the screen closes.
 */
package com.rallevik.teacher.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.kids.commonframe.base.BaseActivity;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.utils.SpUtils;

/**
 * 网页界面：加载 key_web_url，标题为 key_web_title。
 * 子类可覆盖 getWebUrl()/getWebTitle() 给出自己的地址和标题。
 */
public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;
    private ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // getWebTitle is called here during onCreate, so an override must be able to answer before
        // any setup of its own runs.
        setTitleText(true, getWebTitle());
        setTitleLeftIcon(true, R.drawable.back_btn);
        // mWebView stays null until this line, which is why onBackPressed and onDestroy check it
        // before use.
        mWebView = (WebView) findViewById(R.id.detail_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        // Every link loads in this same WebView rather than going to another app. Returning true
        // tells the WebView the load has been handled.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached through links; hiding a
                // bar that is already hidden has no effect.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // A null or empty URL, for example when getIPPortInfo finds no entry, replaces the title
        // with a no-content notice. The bar is hidden here because onPageFinished will never run.
        String url = getWebUrl();
        if (TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.GONE);
            setTitleText(true, "暂无内容");
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Default address source; subclasses override this to build the address from login data
     * instead.
     */
    protected String getWebUrl() {
        return getIntent().getStringExtra("key_web_url");
    }

    /**
     * Never returns null: a missing extra becomes an empty title.
     */
    protected String getWebTitle() {
        String title = getIntent().getStringExtra("key_web_title");
        return title == null ? "" : title;
    }

    /**
     * 登录返回的环境列表里，与用户名首字母相同的环境；没有时用生产环境 "P"。
     */
    public static IPPortInfo getIPPortInfo(Context context) {
        // Walks the list once. An environment match returns at once, while an entry with
        // environment P is remembered as the fallback. Example: user name t001 gives env t; with
        // entries P and T, T is returned; with only P, P is returned; with no list, or with no
        // match and no P, null is returned.
        IPPortInfo production = null;
        String userName = SpUtils.getUserName(context);
        // Only the first character of the user name counts. A null or empty name gives an empty
        // env, which can match only an entry whose environment is also empty.
        String env = TextUtils.isEmpty(userName) ? "" : userName.substring(0, 1);
        // While the shared application list is null, the result is null.
        if (GlobleApplication.IPPORTLIST != null) {
            for (IPPortInfo info : GlobleApplication.IPPORTLIST) {
                if (env.equalsIgnoreCase(info.getEnvironment())) {
                    return info;
                }
                // This is checked after the match test. With several P entries the last one seen
                // wins, unless a match returns first.
                if ("P".equalsIgnoreCase(info.getEnvironment())) {
                    production = info;
                }
            }
        }
        return production;
    }

    /** 当前老师的 id 参数，网页据此显示对应的数据 */
    public static String getIdParams() {
        GlobleApplication app = GlobleApplication.getInstance();
        // role is fixed at 2, and the ids are read from the application instance at call time.
        // Example: personId 7, orgId 3 and first class 12 give
        // role=2&personId=7&orgId=3&classId=12. The values are not URL-encoded.
        return "role=2&personId=" + app.getPersonId() + "&orgId=" + app.getOrgId()
                + "&classId=" + app.fistClassId;
    }

    /** 在地址后面接上参数 */
    public static String appendParams(String url, String params) {
        // A null or empty base yields null, which onCreate treats as no content.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The separator depends on whether a query already exists. Example: h/a becomes
        // h/a?role=2..., while h/a?x=1 becomes h/a?x=1&role=2...
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the screen closes only when there is no
        // earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity's own teardown runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
