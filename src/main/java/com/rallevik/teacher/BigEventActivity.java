/*
 * Opens one item's detail page inside an in-app WebView. init reads the ItemId and ItemType extras
 * and the WebView. onCreate then picks a server base URL from the stored user name, configures the
 * WebView, and loads base plus ItemId plus "&model.ItemType=" plus ItemType. Links stay inside the
 * same WebView, and the progress bar is hidden once a page finishes. The back button in the title
 * bar and onBackPressed step back through WebView history before leaving, while a hardware back
 * key press is caught first in dispatchKeyEvent.
 */
package com.rallevik.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.utils.SpUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class BigEventActivity extends BaseActivity {
	private Handler handler;
	private int code;
	@ViewInject(R.id.web_progress)
	private ProgressBar mProgressBar;

	private WebView big_event_webview;
	private String ItemType;
	private String ItemId;
	private String kurl="http://203.0.113.10:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
	private String surl="http://203.0.113.20:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
	private String turl="http://203.0.113.11:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
	private String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_event);

		setTitleText(true, "大事记详情");
		setTitleLeftIcon(true, R.drawable.back_btn);
		
		// Must run before the URL is built, because it sets ItemId, ItemType and the WebView
		// reference used below.
		init();	
		String userName = SpUtils.getUserName(mContext); 
		// The server is chosen by the first letter of the stored user name, as at login: "d" gets
		// kurl and "t" turl. An empty or null name, or any other first letter, gets surl.
		if(!TextUtils.isEmpty(userName)&&userName.substring(0, 1).equalsIgnoreCase("d")){
			//开发
			url=kurl;
		}else if(!TextUtils.isEmpty(userName)&&userName.substring(0, 1).equalsIgnoreCase("t")){
			//测试
			url=turl;
		}else{
			//生产
			url=surl;
		}
		Log.i(">>>>>>>>>>>>>>>>>xmlmsg","url"+url+ItemId+"&model.ItemType="+ItemType);
		WebSettings webSettings = big_event_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		WebChromeClient mWebChromeClient = new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};
		big_event_webview.setWebChromeClient(mWebChromeClient);

		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView, so
				// visited pages enter the history that canGoBack checks.
				big_event_webview.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only hides the bar; nothing in this class shows it again, so it stays hidden
				// after the first finished page.
				mProgressBar.setVisibility(View.GONE);
			}
		};
		big_event_webview.setWebViewClient(mWebViewClient);
		// If either extra is missing, getStringExtra yields null and the concatenation inserts the
		// text "null" into the URL.
		big_event_webview.loadUrl(url+ItemId+"&model.ItemType="+ItemType);
		
	}

	private void init() {
		Intent mIntent = getIntent();
		ItemType = mIntent.getStringExtra("ItemType");
		ItemId = mIntent.getStringExtra("ItemId");
		big_event_webview = (WebView) findViewById(R.id.big_event_webview);
	}

	@Override
	public void onBackPressed() {
		if (big_event_webview.canGoBack()) {
			big_event_webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Get the http response code
	 * 
	 * @param urlStr
	 *            the url string
	 * @return the http response code
	 */
	private int getRespStatus(String urlStr) {
		// Stays -1 when the request throws an IOException; otherwise it becomes the status of a
		// HEAD request run synchronously on the calling thread.
		int code = -1;
		try {
			HttpHead head = new HttpHead(urlStr);

			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(head);
			code = response.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}

		return code;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarding pause and resume makes the WebView pause and resume along with the activity.
		big_event_webview.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		big_event_webview.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of the back key is handled here. The page is blanked, the activity
		// finishes, and onBackPressed is then called directly; every other key goes to default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			big_event_webview.loadUrl("");
			finish();
			onBackPressed();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * 返回监听
	 * 
	 * @param v
	 */
	@OnClick(R.id.back)
	public void OnBack(View v) {
		// Same history rule as onBackPressed, but for the title bar's back button.
		if (big_event_webview.canGoBack()) {
			big_event_webview.goBack();
		} else {
			finish();
		}
	}
}
