/*
 * Shows a four-page tab pager. onCreate fills the fragments list, builds a FragmentPagerAdapter
 * over it with the child fragment manager, and attaches it to the ViewPager. It then binds the
 * SmartTabLayout to that pager so the tabs follow the pages. Each page fragment receives its TITLE
 * entry under the "arg" key. The page-change listener has empty bodies for all three events.
 */
package com.rallevik.teacher.classshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.kids.commonframe.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rallevik.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class LookClassShowFragment extends BaseFragment {
	
	/**
	 * Index i of TITLE labels index i of fragments, so both must keep the same order, and getCount
	 * takes its page count from this array.
	 */
	private static final String[] TITLE = new String[] { "全部", "我的", "教师", "家长"};
	private List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is built, because getItem reads from fragments by index.
		initFragment();
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());

	    ViewPager pager = (ViewPager) findViewById(R.id.pager);
	    pager.setAdapter(adapter);
	    
	    SmartTabLayout indicator1 = (SmartTabLayout)findViewById(R.id.indicator);
	    indicator1.setViewPager(pager);
	    indicator1.setOnPageChangeListener(tabPageIndicatorListener);
	}
	
	private void initFragment(){
		fragments.add(new AllFragment());
		fragments.add(new MyFragment());
		fragments.add(new TeachersFragment());
		fragments.add(new ParentsFragment());
	}
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter{
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			
			// The pager calls this with an index below getCount, so the lookup stays inside the
			// four-element list. Each call builds a fresh Bundle and replaces the fragment's
			// arguments.
			Fragment f=fragments.get(index);
			if(f!=null){
				Bundle bundle=new Bundle();
				bundle.putString("arg", TITLE[index]);
				f.setArguments(bundle);
			}
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array. For example, position 5 gives 5 % 4
			// = 1, the second title.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
	

	private ViewPager.OnPageChangeListener tabPageIndicatorListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_look_classshow;
	}

}
