/*
 * Shows the installed version name and asks the server once, on create, whether an update applies
 * to this build. When the reply carries a non-empty update URL, it builds a CustomUpdateDialog
 * from that reply, sets isNewVersion and changes the label. Only after that does tapping the
 * update row open the dialog.
 */
package com.rallevik.teacher.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.CustomUpdateDialog;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GrayReleaseBean;
import com.kids.commonframe.base.util.CommonUtils;

/**
 * 版本升级
 */
public class VersionUpdateActivity extends NetWorkActivity {

	private TextView tv_cur_version;
	private CustomUpdateDialog updateDialog;
	private TextView update_version;
	/**
	 * Set only together with updateDialog in onSuccess, so checking it before show() keeps a tap
	 * from reaching a dialog that was never built.
	 */
	private boolean isNewVersion;
	public final int REQUEST_GREY_RELEASE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update);
		setTitleText(true, "版本升级");// 设置顶部标题
		setTitleLeftIcon(true, R.drawable.back_btn);// 设置顶部返回图标
		init();
		
		// 灰度发布信息获取
		sendConnection("KJ160" + "15", new String[] { "version", "clientType","orgId" },
				new String[] {
						CommonUtils.getVersionCode(mContext),
						"3", GlobleApplication.OrgId }, REQUEST_GREY_RELEASE,
				true, GrayReleaseBean.class);
	}

	/**
	 * 顶部返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_title_left)
	private void doBack(View view) {
		finish();
	}

	/** 点击更新 */
	@OnClick(R.id.rl_version_update)
	public void clickUpdateVersion(View view) {
		if (isNewVersion) {
			updateDialog.show();
		}
	}

	private void init() {
		tv_cur_version = (TextView) findViewById(R.id.tv_cur_version);
		tv_cur_version
				.setText("当前版本：" + CommonUtils.getVersionName(VersionUpdateActivity.this));
		update_version = (TextView) findViewById(R.id.update_version);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_GREY_RELEASE:
			GrayReleaseBean huiduResponse = (GrayReleaseBean) result;
			// An empty or missing update URL leaves the flag and label unchanged, so the row stays
			// inert; an empty onFailure leaves the screen in that same state.
			if (!TextUtils.isEmpty(huiduResponse.getUpdateUrl())
					) {
				updateDialog = new CustomUpdateDialog(
						VersionUpdateActivity.this, huiduResponse);
				isNewVersion = true;
				update_version.setText("发现新版本，点击更新");
			}
			break;

		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
	}

}
