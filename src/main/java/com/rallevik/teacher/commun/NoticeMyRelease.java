/*
 * Hosts two fragment pages in a ViewPager, with the my_Unreleased tab for page 0 and my_Released
 * for page 1, and keeps the tab highlighting in step through updateUI. The start page comes from
 * the static NotifyTheAnnouncementActivity.Unpublished flag, which onPause resets to "0". The
 * title arrow opens a popup that can jump to NoticeActivity with a filter set, or rebuild this
 * pager. rotate() flips the arrow icon as the popup opens and closes. The right title icon opens
 * NotifyTheAnnouncementActivity.
 */
package com.rallevik.teacher.commun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.NoticeActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ViewPagerContentAdapter;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NoticeMyRelease extends BaseActivity {

	private FragmentManager fragmentManager;
	private ViewPagerContentAdapter ViewPageradapter;
	private NoticeReplied noticeTeplied;
private	UnNoticeReplied unNoticeTeplied;
	private ArrayList<Fragment> mViews;
	private ViewPager viewPager1;
	private TextView my_Unreleased, my_Released;
	@ViewInject(R.id.mid_layout)
	private LinearLayout midLayout;
	@ViewInject(R.id.title_iv_title)
	private ImageView titleImage;

	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_release);
		setTitleText(true, "通知公告");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.add_home_contact_icon);

		titleImage.setVisibility(View.VISIBLE);

		init();

		titleImage.setImageResource(R.drawable.maintitlt_downarrow);

	}

	@OnClick(R.id.title_iv_back)
	public void OnBack(View v) {
		this.finish();
	}

	@OnClick(R.id.out_title_iv_img)
	public void OnAddNotifyTheAnnouncement(View v) {
		Intent intent = new Intent(NoticeMyRelease.this,
				NotifyTheAnnouncementActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.title_iv_title)
	public void OnDetail(View v) {

		initPopwin();
		rotate();

	}

	/**
	 * Plays a 180-degree turn that fillAfter holds, then picks the arrow from the popup state.
	 * Called just after the popup opens, it sets the up arrow; called from the dismiss listener,
	 * when isShowing is false, it sets the down arrow.
	 */
	public void rotate() {
		Animation animation = AnimationUtils
				.loadAnimation(this, R.anim.rotate180);
		animation.setFillAfter(true);
		titleImage.startAnimation(animation);

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			titleImage.setImageResource(R.drawable.maintitlt_downarrow);
		} else {
			titleImage.setImageResource(R.drawable.maintitlt_uparrow);
		}
	}

	/**
	 * Builds new fragments and a new adapter on each call, so running it again from the popup
	 * resets the pager. Page 0 is NoticeReplied and page 1 is UnNoticeReplied.
	 */
	private void init() {
		
		
		fragmentManager = getSupportFragmentManager();
		noticeTeplied = new NoticeReplied();		
		unNoticeTeplied = new UnNoticeReplied();
		

		mViews = new ArrayList<Fragment>();
		mViews.add(noticeTeplied);
		
		mViews.add(unNoticeTeplied);
		

		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
		my_Unreleased = (TextView) findViewById(R.id.my_Unreleased);
		my_Released = (TextView) findViewById(R.id.my_Released);

		ViewPageradapter = new ViewPagerContentAdapter(fragmentManager,
				NoticeMyRelease.this, mViews);
		viewPager1.setAdapter(ViewPageradapter);
		
		
		// The flag "1" selects page 1 and "2" selects page 0. Null or any other value only
		// highlights tab 0 without moving the pager.
		if (NotifyTheAnnouncementActivity.Unpublished!= null && NotifyTheAnnouncementActivity.Unpublished.equals("1")) {

			updateUI(1);
			viewPager1.setCurrentItem(1,true);
		}else if(NotifyTheAnnouncementActivity.Unpublished!= null && NotifyTheAnnouncementActivity.Unpublished.equals("2")){
			updateUI(0);
			viewPager1.setCurrentItem(0,true);
			
		} else {

			updateUI(0);

		}

		// Repaints the tabs on swipes as well as taps, since the tab clicks only move the pager
		// and this listener does the highlighting.
		viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				updateUI(arg0);
				switch (arg0) {

				}

			}
		});

		my_Unreleased.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager1.setCurrentItem(0,true);
			}
		});
		my_Released.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager1.setCurrentItem(1,true);
			}
		});

	}

	/**
	 * Resets both tabs to light gray, then darkens the one for position; any position other than 0
	 * or 1 leaves both light.
	 */
	private void updateUI(int position) {
		my_Unreleased.setBackgroundColor(getResources().getColor(
				R.color.title_little_gray));
		my_Released.setBackgroundColor(getResources().getColor(
				R.color.title_little_gray));

		switch (position) {
		case 0:
			my_Unreleased.setBackgroundColor(getResources().getColor(
					R.color.title_dark_gray));
			break;
		case 1:
			my_Released.setBackgroundColor(getResources().getColor(
					R.color.title_dark_gray));
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initPopwin() {

		// A new popup is built on every title tap. The empty BitmapDrawable background together
		// with outside-touchable lets a tap outside dismiss it, which calls rotate again.
		View view = LayoutInflater.from(NoticeMyRelease.this).inflate(R.layout.mf_popwin, null);

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		mPopupWindow.setFocusable(true);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(midLayout, -100, 0);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// popupwindow隐藏时，图标旋转
			@Override
			public void onDismiss() {
				rotate();
			}

		});

		TextView all, call_family;

		all = (TextView) view.findViewById(R.id.Mf_all);
		call_family = (TextView) view.findViewById(R.id.Mf_release);

		call_family.setTextColor(getResources().getColor(R.color.setting_title));
		// 点击事件
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();

				// Sets the static filter to "2" before starting NoticeActivity. It then finishes
				// this screen with transitions turned off so the swap has no animation.
				NoticeActivity.FilterType="2";
				Intent intent = new Intent(NoticeMyRelease.this, NoticeActivity.class);
				// 设置Activity不需要退出动画
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				// 设置Activity没有转场动画
				overridePendingTransition(0, 0);
			}
		});

		call_family.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
				
				// Runs init again to rebuild the pager and reselect the start page from the
				// current flag.
				init();

			}
		});

	}
	@Override
	public void onPause() {
		super.onPause();
		// With the flag reset to "0", a later init takes the default branch unless another screen
		// sets the flag again.
		NotifyTheAnnouncementActivity.Unpublished="0";
	}

	
}
