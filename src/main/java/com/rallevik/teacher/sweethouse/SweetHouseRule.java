/*
 * Shows the sugar house rules page in an in-app WebView. The page address comes from
 * GlobleApplication.IPPORTLIST, matching the first letter of the stored user name against each
 * entry's environment and falling back to the entry whose environment is "P". Links open inside
 * the same WebView. Both the title back icon and the system back key step back through its history
 * before closing the screen.
 */
package com.rallevik.teacher.sweethouse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.utils.SpUtils;

import io.vov.vitamio.utils.Log;

import java.net.URLDecoder;
import java.util.List;

/**
 * 糖果屋规则界面
 */
public class SweetHouseRule extends BaseActivity {

	@ViewInject(R.id.detail_webView)
	private WebView mWebView;
	@ViewInject(R.id.web_progress)
	private ProgressBar mProgressBar;

	/**
	 * Rules URL of the "P" entry, used only when no entry matched the user name's first letter.
	 */
	private String productionEnvironmentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweet_house_rule);
		setTitleText(true, "糖果屋规则");
		setTitleLeftIcon(true, R.drawable.back_btn);
		initViews();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initViews() {
		WebSettings webSettings = mWebView.getSettings();
		// 允许定义于<script>标签内的JavaScript执行
		webSettings.setJavaScriptEnabled(true);
		// 设置能否用过脚本打开窗口，默认情况下网页不能通过脚本打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置文件可访问性
		webSettings.setAllowFileAccess(true);
		// 设置允许WebView进行缩放
		webSettings.setSupportZoom(true);
		// 设置WebView可对原始网页进行缩放和缩小操作
		webSettings.setBuiltInZoomControls(true);
		// 不使用缓存，始终从网络加载
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置WebView的视图，当网页有标题时，通过该接口获取标题
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		// 设置浏览器视图
		mWebView.setWebChromeClient(mWebChromeClient);
		// 设置WebView的客户端
		WebViewClient mWebViewClient = new WebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this WebView, which
			// gives the back handlers a history to walk.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}

			// 页面加载完成监听事件
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar is only ever hidden, so it stays visible until the first page finishes.
				mProgressBar.setVisibility(View.GONE);
			}
		};
		mWebView.setWebViewClient(mWebViewClient);

		String userName = SpUtils.getUserName(this);
		String firstChar = userName.substring(0, 1);

		List<IPPortInfo> ipportList = GlobleApplication.IPPORTLIST;
		String loadUrl = "";
		if (ipportList != null) {
			for (IPPortInfo ipPortInfo : ipportList) {
				// The loop never stops at a match, so when several entries match, the last one
				// wins; the same holds for the "P" fallback.
				if (firstChar.equalsIgnoreCase(ipPortInfo.getEnvironment())) {
					String urlHead = ipPortInfo.getURL_CandyHouseRule();
					Log.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", urlHead);
					loadUrl = urlHead + "?role=2&isIpad=false";
				}
					
				if ("P".equalsIgnoreCase(ipPortInfo.getEnvironment())) {
					String urlHead = ipPortInfo.getURL_CandyHouseRule();
					Log.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", urlHead);
					productionEnvironmentUrl = urlHead + "?role=2&isIpad=false";
				}

			}
			// With a null list nothing is loaded at all.
			if(!"".equals(loadUrl)){
				mWebView.loadUrl(""+loadUrl);
			}else{
				mWebView.loadUrl(productionEnvironmentUrl);
			}
		}
	}

	/**
	 * Decodes the URL and splits it on '&'. In the first part containing "title=", it takes the
	 * text after the last occurrence and cuts it to seven characters plus "..."; for
	 * "a=1&title=Sugar House Rules" it returns "Sugar H...", and with no such part it returns
	 * null.
	 */
	private String getTitle(String url) {
		String params[] = URLDecoder.decode(url).split("&");
		String nlabel = "title=";
		for (String string : params) {
			if (string.contains(nlabel)) {
				String strTitle = string.substring(string.lastIndexOf(nlabel)
						+ 6);
				if (strTitle != null) {
					if (strTitle.length() > 7) {
						strTitle = strTitle.substring(0, 7) + "...";
					}
					return strTitle;
				}
			}
		}
		return null;
	}

	/**
	 * 顶部返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_title_left)
	public void doBack(View view) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	// 点击返回上一页面而不是退出浏览器
	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	};

	@Override
	protected void onPause() {
		// Reloads the current page whenever the screen pauses; with LOAD_NO_CACHE the reload
		// fetches it from the network again.
		mWebView.reload();
		super.onPause();
	}
}
