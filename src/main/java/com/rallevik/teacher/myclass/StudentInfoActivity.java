/*
 * Shows a student's header and a one-page pager holding a NewMessageFragment. It also looks up the
 * student's parents in the background so the teacher can open a chat with the first listed parent,
 * or open StudentHistoryActivity for the same student. onCreate reads the student from the
 * "studentInfo" extra, shows a loading dialog and starts the parent lookup, then builds the pager,
 * header and listeners without waiting for it. The lookup's onPostExecute stores the first parent
 * and its relation name in fields and closes the dialog. onClick reads that stored parent when it
 * starts a chat.
 */
package com.rallevik.teacher.myclass;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Parents;
import com.rallevik.teacher.bean.ParentsResponse;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.commun.ChitChatActivity;
import com.rallevik.teacher.service.ParentsService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.StringUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.CircleImageView;

import io.vov.vitamio.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class StudentInfoActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener 
{
	
	
	private RadioGroup mRadioGroup;
	
	private TextView stuAge;
	private TextView stuName;
	private ImageView stuInfoBack;
	private CircleImageView stuInfoTouXiang;
	
	
	private ViewPager vpStuInfo ;
	private TpViewPageAdapter tpViewPageAdapter ;
	private List<Fragment> viewPagerList;
	
	private NewMessageFragment newMessageFm;
	
	private DisplayImageOptions options;
	private StuInfo currentStu ;
	
	
	 
	/**
	 * The chat database, the application singleton and an empty ParentsResponse are created before
	 * the lookup starts. That empty response is what doInBackground hands back when either id is
	 * null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
		   setContentView(R.layout.activity_student_info);
		   
		   options = ImageUtils.getDisplayImageOptions(R.drawable.default_userinco);
		   TestinAgent.init(this);
		   
		   this._chatDb = new ChatDBManager(this);
		   
		   globleApplication = GlobleApplication.getInstance();
		   
		   parentsResponse = new ParentsResponse();
			initView();
			getStudentMsg();
			// Shown before the lookup starts and closed in that lookup's onPostExecute.
			showProgressDialog("加载中....");
		    getParentMsg(currentStu.getPersonId(), GlobleApplication.OrgId);
			
			
			initData();
			InitViewData();
			initListener();
			
	        
	    }
	 
	 /**
	  * Same header fill as the history screen: an empty age label is shown as "不详".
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
	     * Same day-based calculation as StudentHistoryActivity. For example, 400 days gives year 1
	     * and monthDay 13-12=1, so "1 岁"; 200 days gives year 0 and monthDay 6, so "6 月".
	     */
	    public static  String getAgeString(String birthday) throws ParseException {
		    String nianLing = "";
		  
		    if (birthday == null || birthday.equals("")) {
		        return nianLing;
		    }
		  
		    SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd");
		    Date birthDay = null;
		    Date currentDay = new Date(System.currentTimeMillis());
		  
		    try {
		        birthDay = simpleDataFormat.parse(birthday);
		    } catch (ParseException e) {
		        e.printStackTrace();
		        return nianLing;
		    }
		    long time1 = birthDay.getTime();
		    long time2 = currentDay.getTime();
		    int day = (int) (Math.abs(time2 - time1) / 1000 / 60 / 60 / 24);
		  
		    int year = day / 365;
		    int monthDay = day / 30 - year * 12;
		  
		    if (year > 0) {
		        if (monthDay >= 6) {
		            nianLing = year + " 岁半";
		        } else {
		            nianLing = year + " 岁";
		        }
		    } else if (year == 0 && monthDay > 0) {
		        nianLing = monthDay + " 月";
		    } else {
		        nianLing = day + " 天";
		    }
		    return nianLing;
		}
		 
		public  void getAvatar(String imagepath, ImageView imgView) {
			
			ImageLoader.getInstance().displayImage(imagepath, imgView, options);
		}
		
		 public void getStudentMsg() {
			 this.currentStu =  (StuInfo) getIntent().getSerializableExtra("studentInfo");
		 }
		 
		public void initView() {
			
			this.vpStuInfo  =  (ViewPager) findViewById(R.id.stuInfo_vp);
			this.mRadioGroup = (RadioGroup) findViewById(R.id.stuInfo_context_rg);
			this.stuInfoBack = (ImageView) findViewById(R.id.img_stuInfo_back);
			this.stuInfoTouXiang = (CircleImageView) findViewById(R.id.img_stuInfo_head);
			
			this.stuName = (TextView) findViewById(R.id.tv_stuInfo_name);
			this.stuAge = (TextView) findViewById(R.id.tv_stuInfo_age);
			// studentHead uses the same view id as stuInfoTouXiang, so both fields point to one
			// CircleImageView. The click listener is attached through studentHead.
			this.studentHead  = (CircleImageView) findViewById(R.id.img_stuInfo_head);
			
		}
		
		public void initData() {
			this.viewPagerList = new ArrayList<Fragment>();
			
			this.newMessageFm = new NewMessageFragment(this,currentStu);
			viewPagerList.add(newMessageFm);
			
			this.tpViewPageAdapter= new TpViewPageAdapter(getSupportFragmentManager(), viewPagerList);
			vpStuInfo.setAdapter(tpViewPageAdapter);
			
		}
		
		public void initListener() {
			this.stuInfoBack.setOnClickListener(this);
			this.vpStuInfo.setOnPageChangeListener(this);
			this.studentHead.setOnClickListener(this);
		}
		
		private static final String TAG = StudentHistoryActivity.class.getSimpleName();
		private String relation;
		private Parents parent ;
		private List<Parents> parentsLists;
		private ParentsResponse parentsResponse;
		private CustomProgressDialogGG progressDialog;
		private GlobleApplication globleApplication;
		private CircleImageView studentHead;
		
		private ChatDBManager _chatDb;
		 /**
		  * Fetches the student's parents in an AsyncTask. ParentsService runs on a background
		  * thread and the result is handled on the UI thread. The method returns at once, so
		  * parent and relation change only when onPostExecute runs.
		  */
		 public void getParentMsg(final String stuPersonId, final String orgId) {
			 new AsyncTask<String, Intent, ParentsResponse>() {
					protected ParentsResponse doInBackground(String... params) {
						// If either id is null, no request is made and the currently held
						// parentsResponse is returned unchanged.
						if (stuPersonId != null && orgId != null) {
							parentsResponse = ParentsService.getParentInfo(stuPersonId, orgId);
						}
						return parentsResponse;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(ParentsResponse result) {
						if (result != null) {
							// Only a response code of "0000" is read as a parent list. Any other
							// code only logs the response info.
							if (result.getRspCode().equals("0000")) {
								parentsLists = new ArrayList<Parents>();
								parentsLists = result.getParentsList();
								if (parentsLists != null && !parentsLists.isEmpty()) {
									// Only the first parent is kept. A null or empty list leaves
									// parent and relation as they were.
									parent = parentsLists.get(0);
									relation = parent.getRelationName();
								}
							} else {
								Log.i(TAG, result.getRspInfo());
							}
						}
						// Runs whether or not the response was usable, so the loading dialog is
						// closed here unless the activity is finishing.
						dismissProgressDialog();
						}
				}.execute();
		}
		
			private void showProgressDialog(String message) {
				// A new dialog is created only when none is showing, so repeated calls during
				// loading do not stack dialogs.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = CustomProgressDialogGG.createDialog(this);
					progressDialog.setMessage(message);
					progressDialog.show();
				}
		}

			private void dismissProgressDialog() {
				if (progressDialog != null && progressDialog.isShowing()
						&& !isFinishing()) {
					progressDialog.dismiss();
					progressDialog = null;
		        }
		}
			
			/**
			 * Returns the current time as yyyy-MM-dd HH:mm:ss in the fixed GMT+08:00 offset,
			 * whatever the device zone is.
			 */
			public static String getDate() {

				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
				String date = dateFormatFromCalender(c, "yyyy-MM-dd HH:mm:ss");

				return date;

			}
			 
			 public static String dateFormatFromCalender(Calendar c, String pattern) {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				// The formatter takes the calendar's zone, so the printed fields match that zone
				// and not the default one.
				format.setTimeZone(c.getTimeZone());
				String dateTime = format.format(c.getTime());
				return dateTime;
			}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_stuInfo_back:
				finish();
				break;
				
			case R.id.stuInfo_rb_newmsg :
				if (ConnectionUtil.isNetworkAvailable(this)) {
					// This starts a new lookup but does not wait for it. The check below reads
					// parent as left by an earlier lookup that has finished, such as the one from
					// onCreate.
					getParentMsg(currentStu.getPersonId(), GlobleApplication.OrgId);
					if (parent == null) {
						break;
					}
					// The GMT+08:00 timestamp string is parsed back into a Date for the chat
					// record.
					Date createDate = StringUtils.parseDateString(getDate());
					// Before the chat screen opens, stores a chat record built from the first
					// parent's person id, the current user's person id, the student's name and
					// picture, the parsed date, a millisecond timestamp string and the parent's
					// phone.
					_chatDb.add(parent.getParentsPersonId(),
							globleApplication.user.getPersonId(),
							parent.getParentsPersonId(),
							"",
							currentStu.getName(),
							"",
							currentStu.getPicture(),
							false,
							createDate,
							"",
							"0",
							"0",
							
							"0",
							"1",
							"" +System.currentTimeMillis(),
							"0",
							false,
							parent.getPhone(),
							"");
					// ChitChatActivity receives the parent as toId and the logged-in user as
					// fromId.
					Intent intentsd = new Intent(getApplicationContext(), ChitChatActivity.class);
					intentsd.putExtra("toId", parent.getParentsPersonId());
					intentsd.putExtra("fromId",globleApplication.user.getPersonId());
					startActivity(intentsd);
					
				} else {
					// With no network nothing is fetched, and a short toast asks the user to retry
					// later.
					Toast.makeText(this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.stuInfo_rb_oldmsg:
				Intent intent = new Intent() ;
				intent.setClass(this, StudentHistoryActivity.class);
			    // Passes the same StuInfo under the "studentInfo" key that StudentHistoryActivity
			    // reads.
			    intent.putExtra("studentInfo", currentStu);
			    startActivity(intent);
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
		  * Same fixed-list pager adapter: a null list gives zero pages, and getItem indexes the
		  * list directly.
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
