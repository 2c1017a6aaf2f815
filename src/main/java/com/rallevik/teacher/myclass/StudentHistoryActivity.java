/*
 * Shows one student's header (avatar, name, age label) above a one-page pager that holds an
 * OldMessageFragment for that student. onCreate runs its steps in a fixed order: it looks up the
 * views, reads the StuInfo from the "studentInfo" intent extra, builds the pager and its fragment,
 * fills the header, then attaches listeners. The header and the fragment both use the same student
 * object, so it must be read before either is built. Only the back arrow does anything on click,
 * and the page-change callbacks are empty.
 */
package com.rallevik.teacher.myclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentHistoryActivity extends FragmentActivity implements
		View.OnClickListener,ViewPager.OnPageChangeListener {
	
	private static final String TAG = StudentHistoryActivity.class.getSimpleName();
	
	private TextView stuAge;
	private TextView stuName;
	private ImageView stuInfoBack;
	private CircleImageView stuInfoTouXiang;
	private ViewPager vpStuInfo ;
	private TpViewPageAdapter tpViewPageAdapter ;
	private List<Fragment> viewPagerList; 
	
	private OldMessageFragment oldMessageFm;
	
	private DisplayImageOptions options;
	private StuInfo currentStu ;
	
	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_student_history);
	        // These options are passed to every getAvatar call, so they must be set before
	        // InitViewData runs.
	        options = ImageUtils.getDisplayImageOptions(R.drawable.default_userinco);
	        TestinAgent.init(this);
			initView();
			getStudentMsg();
			initData();
			InitViewData();
			initListener();
	    }
	 
	 /**
	  * An empty result from getAgeString is shown as "不详" rather than a blank. The ParseException
	  * catch exists only because of the declared signature, since parse failures are handled
	  * inside getAgeString and come back as "".
	  */
	 public void InitViewData() {
		 	getAvatar(currentStu.getPicture(), this.stuInfoTouXiang);
		 	
			this.stuName.setText(currentStu.getName());
			try {
				this.stuAge.setText(getAgeString(currentStu.getBirth()).equals("") ? "不详"
						: getAgeString(currentStu.getBirth()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	    /**
	     * Turns a yyyy-MM-dd birthday into a rough age label from whole days since birth, using
	     * 365-day years and 30-day months. Null, empty or unparsable input returns "".
	     */
	    public static  String getAgeString(String birthday) throws ParseException {
		    String nianLing = "";
		  
		    if (birthday == null || birthday.equals("")) 
		    {
		    	return nianLing;
		    }
		  
		    SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd");
		    
		    Date birthDay = null;
		    Date currentDay = new Date(System.currentTimeMillis());
		  
		    try
		     {
		        birthDay = simpleDataFormat.parse(birthday);
		    } 
		    catch (ParseException e) 
		    {
		        e.printStackTrace();
		        return nianLing;
		    }
		    
		    long time1 = birthDay.getTime();
		    long time2 = currentDay.getTime();
		    // Math.abs gives a future birth date the same label as one equally far in the past.
		    // The cast truncates to whole days.
		    int day = (int) (Math.abs(time2 - time1) / 1000 / 60 / 60 / 24);
		  
		  
		    int year = day / 365;
		    // monthDay counts the 30-day months left after 12 per whole year, so it can reach 12.
		    // For example, day 364 gives year 0, monthDay 12 and the label "12 月".
		    int monthDay = day / 30 - year * 12;
		  
		    // Worked cases: day 560 gives year 1 and monthDay 18-12=6, so "1 岁半"; day 800 gives
		    // year 2 and monthDay 26-24=2, so "2 岁"; day 20 gives year 0 and monthDay 0, so "20
		    // 天".
		    if (year > 0) 
		    {
		        if (monthDay >= 6) 
		            nianLing = year + " 岁半";
		        else
		            nianLing = year + " 岁";
		    } 
		    else if (year == 0 && monthDay > 0) 
		    {
		        nianLing = monthDay + " 月";
		    } 
		    else 
		    {
		        nianLing = day + " 天";
		    }
		    
		    return nianLing;
		  }
		 
		public  void getAvatar(String imagepath, ImageView imgView) {
			ImageLoader.getInstance().displayImage(imagepath, imgView, options);
		}
		
		 public void getStudentMsg() {
			 // Reads the serialized StuInfo stored under "studentInfo". Nothing here checks for
			 // null, so the header and fragment code that follow rely on the caller supplying it.
			 this.currentStu =  (StuInfo) getIntent().getSerializableExtra("studentInfo");
		 }
		 
		public void initView() {
			this.vpStuInfo  =  (ViewPager) findViewById(R.id.stuInfo_vp);
			this.stuInfoBack = (ImageView) findViewById(R.id.img_stuInfo_back);
			this.stuInfoTouXiang = (CircleImageView) findViewById(R.id.img_stuInfo_head);
			this.stuName = (TextView) findViewById(R.id.tv_stuInfo_name);
			this.stuAge = (TextView) findViewById(R.id.tv_stuInfo_age);
			
		}
		
		public void initData() {
			this.viewPagerList = new ArrayList<Fragment>();
			
			// The fragment receives this activity, the student and the support FragmentManager.
			this.oldMessageFm = new OldMessageFragment(this,currentStu,getSupportFragmentManager());
			viewPagerList.add(oldMessageFm);
			
			this.tpViewPageAdapter= new TpViewPageAdapter(getSupportFragmentManager(), viewPagerList);
			vpStuInfo.setAdapter(tpViewPageAdapter);
		}
		
		public void initListener() {
			this.stuInfoBack.setOnClickListener(this);
			this.vpStuInfo.setOnPageChangeListener(this);
			// Avatar clicks reach onClick, where they fall through to the default case.
			this.stuInfoTouXiang.setOnClickListener(this);
		}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.img_stuInfo_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	 @Override
	public void onPageScrollStateChanged(int arg0) {}
     
	 @Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
     
	 @Override
	public void onPageSelected(int positin) {
	 }
	 
	 /**
	  * Pager adapter over a fixed fragment list passed in at construction. A null list reports
	  * zero pages, and getItem indexes the list directly.
	  */
	 class TpViewPageAdapter extends FragmentPagerAdapter{
		private List<Fragment> mViewList;
		 
		public TpViewPageAdapter(FragmentManager fm,List<Fragment> viewList) {
			super(fm);
			mViewList = viewList ;
		}

		@Override
		public int getCount() {
			return mViewList == null ? 0 : mViewList.size();
		}
		
		@Override
		public Fragment getItem(int arg0) {
			return mViewList.get(arg0);
		}
	}

}
