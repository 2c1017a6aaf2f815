/*
 * Hosts three student history pages, the contact book, activity and attendance fragments, as tabs
 * of a ViewPager joined to a TabPageIndicator. The constructor creates all three child fragments
 * at once. The pager adapter, built on the FragmentManager passed in, hands them out by position,
 * and TITLE supplies each tab label. The view is inflated once and reused across onCreateView
 * calls.
 */
package com.rallevik.teacher.myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;
import com.viewpagerindicator.mine.TabPageIndicator;

@SuppressLint("ValidFragment")
public class OldMessageFragment extends Fragment {

	private static final String[] TITLE = new String[] { "家园联系册", "精彩瞬间",
			"入园离园" };
	private FragmentManager mFragementManager;

	private Fragment[] FRAGMENTS = null;


	private View mView;
	private Context context;
	private TabPageIndicator indicator;
	private StuInfo currentStuInfo;
	
	public OldMessageFragment(Context context, StuInfo currentStuInfo, FragmentManager fragmentManager) {
		this.context = context;
		this.currentStuInfo = currentStuInfo;
		mFragementManager = fragmentManager;
		// The order must match TITLE, since getItem and getPageTitle use the same index for both
		// arrays.
		FRAGMENTS = new Fragment[] { new OldPersonalFragment(context, currentStuInfo), new OldWonderfulFragment(context, currentStuInfo), new OldInputOrOutFragment(currentStuInfo)};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and pager wiring happen only on the first call; later calls reuse the cached
		// view.
		if(this.mView == null){
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.fm_stuinfo_oldmessage, null);
			
			FragmentPagerAdapter adapter = new OldViewPageAdapter(
					mFragementManager);

			ViewPager pager = (ViewPager) mView.findViewById(R.id.vp_old_message);
			pager.setAdapter(adapter);

			indicator = (TabPageIndicator)mView.findViewById(R.id.tpi_old_message);
			indicator.setViewPager(pager);
		}
		// A View can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if(parent != null){
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	class OldViewPageAdapter extends FragmentPagerAdapter {
		public OldViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance rather than a new one, and stores its tab title under
			// the "arg" key.
			Fragment fragment = FRAGMENTS[position];
			Bundle data = new Bundle();
			data.putString("arg", TITLE[position]);
			fragment.setArguments(data);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside TITLE's bounds.
			return TITLE[position % TITLE.length];
		}
	}
}
