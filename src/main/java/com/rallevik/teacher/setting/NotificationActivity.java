/*
 * Notification settings screen: six switches each write one boolean preference through
 * GlobleApplication, and two of them also change chat SDK notification settings. onCreate fetches
 * the SDK model, binds the switch views and attaches a single shared listener that tells the
 * switches apart by view id. onResume sets every switch from the stored preferences, so the screen
 * shows the saved values each time it becomes visible.
 */
package com.rallevik.teacher.setting;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.chaui.controller.HXSDKHelper;
import com.rallevik.teacher.chaui.model.HXSDKModel;
import com.rallevik.teacher.widget.SlideSwitchView;

/**
 * 通知消息设置页面
 */
public class NotificationActivity extends BaseActivity {

	/**
	 * 新闻
	 */
	private SlideSwitchView ssvNews;
	/**
	 * 计划
	 */
	private SlideSwitchView ssvTplan;
	/**
	 * 联系册
	 */
	private SlideSwitchView ssvTouchBook;
	/**
	 * 班级圈
	 */
	private SlideSwitchView ssvClassClub;
	/**
	 * 震动提示
	 */
	private SlideSwitchView ssvCue;
	/**
	 * 免打扰
	 */
	private SlideSwitchView ssvFaze;

	/**
	 * Taken from the application's SDK helper in onCreate before any listener is attached, so the
	 * switch callbacks can use it.
	 */
	private HXSDKModel sdkModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification);
		setTitleText(true, "通知消息");
		setTitleLeftIcon(true, R.drawable.back_btn);

		HXSDKHelper helper = GlobleApplication.getInstance().getHxSDKHelper();
		sdkModel = helper.getModel();

		// initView must run before initListener, because the listener is attached to the views
		// that initView looks up.
		initView();
		initListener();
	}

	@OnClick(R.id.title_bt_id)
	private void doBack(View v) {
		this.finish();
	}

	private void initListener() {
		ssvNews.setOnChangeListener(onSwitchChangeLis);
		ssvTplan.setOnChangeListener(onSwitchChangeLis);
		ssvTouchBook.setOnChangeListener(onSwitchChangeLis);
		ssvClassClub.setOnChangeListener(onSwitchChangeLis);
		ssvCue.setOnChangeListener(onSwitchChangeLis);
		ssvFaze.setOnChangeListener(onSwitchChangeLis);

	}

	/**
	 * One listener serves all six switches; the view id chooses the preference key, and unknown
	 * ids are ignored.
	 */
	private SlideSwitchView.OnSwitchChangedListener onSwitchChangeLis = new SlideSwitchView.OnSwitchChangedListener() {

		@Override
		public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
			switch (switchView.getId()) {
			case R.id.mSlideSwitchView_xx:
				GlobleApplication.putPreference("news", isChecked);
				break;
			case R.id.mSlideSwitchView_jh:
				GlobleApplication.putPreference("teacher_club", isChecked);
				break;
			case R.id.mSlideSwitchView_lxc:
				GlobleApplication.putPreference("touch_book", isChecked);
				break;
			case R.id.mSlideSwitchView_bjq:
				GlobleApplication.putPreference("teaching_program", isChecked);
                break;
			case R.id.mSlideSwitchView_zdts:
				GlobleApplication.putPreference("shake_cue", isChecked);
				// The SDK vibrate setting follows the switch: switch on means vibrate true.
				sdkModel.setSettingMsgVibrate(isChecked);
				break;
			case R.id.mSlideSwitchView_mdr:
				GlobleApplication.putPreference("no_faze", isChecked);
				//声音、震动通知控制
				EMChatOptions chatOptions = EMChatManager.getInstance()
						.getChatOptions();
				// Do-not-disturb inverts the flags: turning it on stores true for no_faze but sets
				// sound-and-vibrate notification and the SDK message notification setting to
				// false, and turning it off sets both back to true.
				chatOptions.setNotifyBySoundAndVibrate(!isChecked);
				sdkModel.setSettingMsgNotification(isChecked?false:true);
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		ssvNews = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_xx);
		ssvTplan = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_jh);
		ssvTouchBook = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_lxc);
		ssvClassClub = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_bjq);
		ssvCue = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_zdts);
		ssvFaze = (SlideSwitchView) findViewById(R.id.mSlideSwitchView_mdr);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each switch is set from the same preference key its case in the listener writes, so
		// changes made on this screen appear again on the next resume.
		ssvNews.setChecked(GlobleApplication.getBPreference("news"));
        ssvTplan.setChecked(GlobleApplication.getBPreference("teacher_club"));
        ssvTouchBook.setChecked(GlobleApplication.getBPreference("touch_book"));
        ssvClassClub.setChecked(GlobleApplication.getBPreference("teaching_program"));
        ssvCue.setChecked(GlobleApplication.getBPreference("shake_cue"));
        ssvFaze.setChecked(GlobleApplication.getBPreference("no_faze"));
	}

}
