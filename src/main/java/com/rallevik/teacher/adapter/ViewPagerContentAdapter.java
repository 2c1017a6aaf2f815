/*
 * Serves a fixed, caller-built list of fragments to a ViewPager: page n is the fragment at index
 * n.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerContentAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> mViews;
	Context context;

	public ViewPagerContentAdapter(FragmentManager fm, Context context, ArrayList<Fragment> views) {
		super(fm);
		this.context = context;
		this.mViews = views;
	}

	@Override
	public Fragment getItem(int arg0) {
		return mViews.get(arg0);
	}

	@Override
	public int getCount() {
		// The page count follows the list's current size.
		return mViews.size();
	}

	// 使用父类的默认标题
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
}
