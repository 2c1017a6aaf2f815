/*
 * Hosts the three home-contact list fragments in a ViewPager with a tab indicator, keeping them in
 * a list ordered HomeReleasedFragment, HomePendingFragment, HomeUnReleasedFragment to match the
 * tab titles. A broadcast with the refresh action carries a "position" extra that picks which of
 * them reloads. The page-change listener records the selected tab, which the fragments read when
 * opening a detail screen. A static reference to the running instance is set in onCreate and
 * cleared in onDestroy.
 */
package com.rallevik.teacher.homecontact;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ListHomeContactActivity extends BaseActivity {
	private static final String[] TITLE = new String[] { "已发布", "待审核", "未发布" };
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Selected tab index; stays 0 until the indicator reports a page change.
	 */
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.activity_homecontact_main);
		// Exposed through getInstance until onDestroy clears it; a newer instance's onCreate
		// overwrites it.
		activity = this;

		// title
		setTitleText(true, "家园联系册");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.add_home_contact_icon);

		// 创建fragments
		initFragment();
		// initFragment must run before the adapter exists, because getItem reads the fragments
		// list.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(indicatorListener);

		addBroadReceiver(
				EditHomeContactMainActivity.ACTION_REFRESH_HOMECONTACT,
				new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						if (EditHomeContactMainActivity.ACTION_REFRESH_HOMECONTACT
								.equals(intent.getAction())) {
							// A missing extra defaults to 0 and reloads the first tab; values
							// other than 0 to 2 are ignored. Each cast relies on the order set in
							// initFragment.
							switch (intent.getIntExtra("position", 0)) {
							case 0:
								HomeReleasedFragment refragment = (HomeReleasedFragment) fragments
										.get(0);
								refragment.reloadData();
								break;
							case 1:
								HomePendingFragment penfragment = (HomePendingFragment) fragments
										.get(1);
								penfragment.reloadData();
								break;
							case 2:
								HomeUnReleasedFragment unfragment = (HomeUnReleasedFragment) fragments
										.get(2);
								unfragment.reloadData();
								break;

							}
						}
					}
				});
	}

	private static ListHomeContactActivity activity;

	public static ListHomeContactActivity getInstance() {
		return activity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}

	// 创建子界面
	private void initFragment() {
		// FragmentPagerAdapter reuses a fragment it finds under its own tag and skips getItem, so
		// after recreation the list must hold those restored instances or reloadData would reach
		// fragments that are never shown.
		Fragment restored = findPagerFragment(0);
		fragments.add(restored != null ? restored : new HomeReleasedFragment());
		restored = findPagerFragment(1);
		fragments.add(restored != null ? restored : new HomePendingFragment());
		restored = findPagerFragment(2);
		fragments.add(restored != null ? restored : new HomeUnReleasedFragment());
	}

	// Returns the fragment the pager adapter already added for this position, if any.
	private Fragment findPagerFragment(int position) {
		// This is the tag FragmentPagerAdapter assigns its fragments, built from the pager's id
		// and the position.
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	// ---------------------------------------------布局事件-----------------------------------------------

	@OnClick(R.id.leftBtn)
	public void OnBack(View v) {
		finish();
	}

	@OnClick(R.id.rightBtn)
	public void OnAddHomeContact(View v) {
		Intent intent = new Intent(this, EditHomeContactMainActivity.class);
		startActivity(intent);
	}

	// ---------------------------------------AdapterFragment--------------------------------------------------
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when no fragment with this position's tag exists yet; the tab title is
			// handed over as the "arg" argument.
			Fragment fragment = fragments.get(position);
			if (fragment != null) {
				Bundle b = new Bundle();
				b.putString("arg", TITLE[position]);
				fragment.setArguments(b);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position within the three titles.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	private ViewPager.OnPageChangeListener indicatorListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The only place currentPosition changes; fragments read it through getCurrentPosition
			// when opening details.
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
