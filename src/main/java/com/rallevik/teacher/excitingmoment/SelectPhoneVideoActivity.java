/*
 * Hosts two tabs, photos and videos, in a ViewPager driven by a TabPageIndicator, and passes the
 * user's choice on to the send screens. The intent's "position" picks the opening tab and seeds
 * that tab's fragment with an earlier selection ("picTakeList" or "vedioTake"). The right title
 * button checks which tab the pager is on. On the video tab it sends the selected video, and
 * otherwise it sends the selected photos, either by starting SendVideoActivity or
 * SendPhotoActivity or, in the cases doRight handles, by returning the data as this activity's
 * result. initFragment runs before the intent is read because the seeding calls use the fragment
 * fields it fills.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩瞬间 图片，视频 选择页面
 *
 */
public class SelectPhoneVideoActivity extends BaseActivity {
	private ViewPager pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private PhotoListFragment photoFragment;
	private VideoListFragment vodioFragment;
	private int position;
	public static final int REQUEST_CODE_PIC =1;
	public static final int REQUEST_CODE_VEDIO =2;

	/**
	 * Holds the last tab reported by the page listener registered on the indicator;
	 * getCurrentPosition exposes it.
	 */
	private int currentPosition;

	public int getCurrentPosition() {
		return currentPosition;
	}

	private static final String[] TITLE = new String[] { "照片", "视频"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so that the indicator's tab styles apply to the
		// inflated layout.
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.activity_exciting_moment);
		initFragment();
		setTitleText(true, "精彩瞬间");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRightText(true,"发送");
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
	
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(tabPageIndicatorListener);
		// This is the same pager view as viewPager above; doRight reads its current item.
		pager = (ViewPager)findViewById(R.id.pager);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		// Any value other than 0 or 1 seeds nothing and leaves the indicator on its first tab.
		if (position == 0){
			List<PicTake> picTakeList = (ArrayList<PicTake>) intent.getSerializableExtra("picTakeList");
			photoFragment.setTakePicSelect(picTakeList);
		
		indicator.setCurrentItem(position);
		} else if (position == 1 ){
		
			PicTake vedioTake = (PicTake)intent.getSerializableExtra("vedioTake");
			vodioFragment.setTakeVedioSelect(vedioTake);
			indicator.setCurrentItem(position);
		}
	}
	@OnClick(R.id.base_txt_left)
	public void doBack(View v){
		finish();
	}
	@OnClick(R.id.base_txt_right)
	public void doRight(View vc){
		// Page 1 is the video tab. getSelectTakeVedio returns null when no video is selected or
		// the list has not loaded yet.
		if (pager.getCurrentItem() == 1){
			if (SendVideoActivity.getInstance() == null){
				Intent intent = new Intent(this, SendVideoActivity.class);
				intent.putExtra("picTake", vodioFragment.getSelectTakeVedio());
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("picTake", vodioFragment.getSelectTakeVedio());
				setResult(Activity.RESULT_OK, intent);			
			}
			finish();
		}
		else {
			// Branches on the tab this screen was opened for, not on the tab now showing.
			if (position == 0){
				
				if (SendPhotoActivity.getInstance() == null){
					Intent intent = new Intent(this, SendPhotoActivity.class);
					intent.putExtra("picTakeList",  (ArrayList<PicTake>) photoFragment.getSelectTakePics());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("picTakeList",  (ArrayList<PicTake>) photoFragment.getSelectTakePics());
					setResult(Activity.RESULT_OK, intent);			
				}
				
			} else {
				// When the screen was opened on the video tab but photos are being sent, an
				// existing SendPhotoActivity is closed and a new one is started with the photo
				// selection.
				if (SendPhotoActivity.getInstance() != null){
					SendPhotoActivity.getInstance().finish();
				}
				Intent intent = new Intent(this, SendPhotoActivity.class);
				intent.putExtra("picTakeList",  (ArrayList<PicTake>) photoFragment.getSelectTakePics());
				startActivity(intent);
				
			}
			finish();
			}
	}

	

	private ViewPager.OnPageChangeListener tabPageIndicatorListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// FragmentPagerAdapter stores its fragments under the tag "android:switcher:<pager
		// id>:<position>". Reusing any found after the activity is recreated keeps the fields
		// pointing at the attached fragments rather than at new, detached ones.
		Fragment restoredPhoto = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		Fragment restoredVideo = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		photoFragment = restoredPhoto instanceof PhotoListFragment
				? (PhotoListFragment) restoredPhoto : new PhotoListFragment();
		vodioFragment = restoredVideo instanceof VideoListFragment
				? (VideoListFragment) restoredVideo : new VideoListFragment();
		fragments.add(photoFragment);
		fragments.add(vodioFragment);
		
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter calls getItem only when the manager holds no fragment under that tag, so
			// arguments are set only on a fragment being added for the first time.
			Fragment fragment = fragments.get(position);
			if (fragment != null) {
				Bundle args = new Bundle();
				args.putString("arg", TITLE[position]);
				fragment.setArguments(args);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup within the two entries of TITLE.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}
