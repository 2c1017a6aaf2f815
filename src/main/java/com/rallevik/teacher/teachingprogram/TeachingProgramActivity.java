/*
 * Hosts two tabs, the user's own plans and the school's plans, in a ViewPager with a tab
 * indicator, and offers a title-bar popup for creating a new weekly or monthly plan. Both
 * fragments are built once in onCreate and kept in a list that the pager adapter indexes by tab
 * position, so the list's order must match TITLE. The title-bar right button toggles the popup,
 * and picking an option opens the matching editor and closes the popup.
 */
package com.rallevik.teacher.teachingprogram;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.viewpagerindicator.mine.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TeachingProgramActivity extends BaseActivity {
	/**
	 * Tab titles. Their order must match the fragments added in initFragment, and their length
	 * sets the tab count.
	 */
	private static final String[] TITLE = new String[] { "我的计划", "园所计划" };
	private PopupWindow popupWindow;
	@ViewInject(R.id.title_iv_rigth)private ImageView titleRight;
	/**
	 * Filled by initFragment before the pager adapter is created; getItem hands back these same
	 * instances.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	public List<SelectHomeFile> files = new ArrayList<SelectHomeFile>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.fragment_teaching_program);
		setTitleText(true, "教学计划");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.add_home_contact_icon);
		initFragment();
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// All of this listener's callbacks are empty, so page changes have no extra effect here.
		indicator.setOnPageChangeListener(tabPageIndicatorListener);
	}
	private ViewPager.OnPageChangeListener tabPageIndicatorListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int position) {
		}
	};

	@OnClick(R.id.title_iv_left)
	public void OnBack(View view) {
		finish();
	}
	
	@OnClick(R.id.title_iv_rigth)
	public void OnAddNotifyTheAnnouncement(View view){
		  // A second tap while the popup is showing only closes it; otherwise a new popup is built
		  // on each tap.
		  if (popupWindow != null && popupWindow.isShowing()) {  
	              popupWindow.dismiss();  
	       }else{
				View layout = LayoutInflater.from(this).inflate(R.layout.teachingplan_popwin, null);
				popupWindow = new PopupWindow(layout,	ViewGroup.LayoutParams.WRAP_CONTENT, 	ViewGroup.LayoutParams.WRAP_CONTENT, false);
				// 获取popwindow焦点
				popupWindow.setFocusable(true);
				// 设置popwindow如果点击外面区域，便关闭。
				popupWindow.setOutsideTouchable(true);
				// A background drawable is set so that the outside-touch dismissal above takes
				// effect on older platform versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// The popup drops down beneath the title-bar right icon.
				popupWindow.showAsDropDown(titleRight);
				
				TextView week = (TextView) layout.findViewById(R.id.tv_week);
				TextView month = (TextView) layout.findViewById(R.id.tv_month);
				
				week.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TeachingProgramActivity.this,MyProgramEditForWeekActivity.class);
						// Both the week and the month option pass state "0" to their editor.
						intent.putExtra("state", "0");
						startActivity(intent);
						popupWindow.dismiss();
					}
				});
				month.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TeachingProgramActivity.this,MyProgramForMonthActivity.class);
						intent.putExtra("state", "0");
						startActivity(intent);
						popupWindow.dismiss();
					}
				});
		  }
	}
	private void initFragment() {
		fragments.add(new MyProgramFragment());
		fragments.add(new SchoolProgramFragment());
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored fragment and attaches its tab title under "arg" each time the
			// pager asks for it.
			Fragment fa = fragments.get(position);
			if (fa != null) {
				Bundle args = new Bundle();
				args.putString("arg", TITLE[position]);
				fa.setArguments(args);
			}
			return fa;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside TITLE, though getCount already limits positions
			// to TITLE.length.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			// The count comes from TITLE, so fragments must hold at least as many entries as
			// TITLE.
			return TITLE.length;
		}
	}
}
