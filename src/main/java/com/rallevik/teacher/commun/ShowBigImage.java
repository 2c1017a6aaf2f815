/*
 * Full-screen pager over a list of ChatImageBean pictures with a "current/total" label. onCreate
 * builds one ShowPictureFragment per picture from the "picture_url" extra and hands them to
 * MessagePagerAdapter. The pager opens at the "picture_position" extra, and onPageSelected updates
 * the label as the user swipes.
 */
package com.rallevik.teacher.commun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.ChatImageBean;
import com.viewpagerindicator.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImage extends FragmentActivity implements ViewPager.OnPageChangeListener{

	public final static	String PICTURE_URL = "picture_url";
	public final static	String PICTURE_POSITION = "picture_position";
    
	private ArrayList<ChatImageBean> picUrl;
	private HackyViewPager viewPager_show;
	private TextView view_text_page;
	private List<Fragment> fragments;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image1);
		super.onCreate(savedInstanceState);
		initView();
		initLisener();
		fragments = new ArrayList<>();
		picUrl = (ArrayList<ChatImageBean>) getIntent().getSerializableExtra(
				PICTURE_URL);
		int position = getIntent().getIntExtra(PICTURE_POSITION, 0);
		for (int i = 0; i < picUrl.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("pic_url", picUrl.get(i));
			// Every fragment receives the same starting position, not its own index.
			bundle.putInt("pic_position", position);
			ShowPictureFragment mshowPictureFragment = new ShowPictureFragment();
			mshowPictureFragment.setArguments(bundle);
			fragments.add(mshowPictureFragment);
		}
		// The label is 1-based: position 2 with five pictures shows "3/5".
		view_text_page.setText(position + 1 + "/" + picUrl.size());
		//设置adapter
		viewPager_show.setAdapter(new MessagePagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager_show.setCurrentItem(position);
	}
	
	
	private void initLisener() {
		//设置监听
		viewPager_show.setOnPageChangeListener(this);
	}

	
	/**
	 * 获取组件
	 */
	private void initView() {
		viewPager_show = (HackyViewPager) findViewById(R.id.show_pic_viewpager);
		view_text_page =  (TextView) findViewById(R.id.show_picture_txtview);
	}


	/**
	 * 图片页的Fragment适配器
	 */
	public class MessagePagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;
		
		public MessagePagerAdapter(FragmentManager fm, List<Fragment>  list) {
			super(fm);
			this.list = list;
		}
		
		/**
		 * Swaps the backing list only; the pager is not notified of the change here.
		 */
		public void bindData(List<Fragment> list) {
			this.list = list;
		}
		
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the zero-based index of the page now shown.
		view_text_page.setText(arg0 + 1 + "/" + picUrl.size());
	}
}
