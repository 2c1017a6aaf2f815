/*
 * Builds the teacher's personal settings screen. On creation it finds and wires the menu rows,
 * shows the stored auto-update choice and the cached activity title, and shows or hides the
 * points-mall row depending on whether the server entry matching the first letter of the saved
 * user name has a mall URL. Each onResume sends a points request and a sugar request, whose
 * replies reach onSuccess keyed by their request codes. It then fills the header from the
 * application's cached person, or fetches the profile through SettingAsyncTask, which calls
 * InitActivity when done. Clicks open sub-screens, show popups for logout and cache clearing, or
 * open an auto-update dialog that dismissPopupWindow closes.
 */
package com.rallevik.teacher.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.LoginActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.actiondialog.base.ActionDialog;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.setting.QueryJifenResponse;
import com.rallevik.teacher.download.DownloadService;
import com.rallevik.teacher.integralexchange.IntegralExchange;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.sweethouse.SweetHouse;
import com.rallevik.teacher.sweethouse.bean.GetSweetHouseResponse;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.SpUtils;
import com.rallevik.teacher.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 个人设置
 */
public class SettingActivity extends NetWorkActivity implements OnClickListener {

	private static final String TAG = "SettingActivity";
	/**
	 * Request code sent with the points query and matched in onSuccess; it must differ from
	 * REQUEST_GET_SWEET_HOUSE so the two replies can be told apart.
	 */
	private static final int REQUEST_QUERY_JIFEN = 1;

	private View person_info, sweet_house,integral_exchange, setting_notification,
			setting_update_grade,
			logout, setting_suggestion,clear_cache,feedbackView,
	 setting_safe,
	setting_icon,dredge_integral_mall;
	private CircleImageView img_head;
	private TextView person_name, classname, jifen,tv_update_auto;
	private RelativeLayout grade_update_auto;
	public SharedPreferences settingSharedPrences;
	private GlobleApplication globeApplication;
	private PopupWindow popupWindow,logoutPopupWindow;

	// 个人资料条目信息
	public GetPersonResponse getPersonResponse;
	private DisplayImageOptions options;

	// 个人ID，角色ID
	private String personId;
	/**
	 * Fixed value sent as RoleId in the points query.
	 */
	private String roleId = "2";
	private static final int REQUEST_GET_SWEET_HOUSE = 2 ;
	private TextView tangfen;
	
	private ImageView actionHot;
	private TextView actionName;
	private CustomDialog autoUpdateDialog;
	
	/**
	 * Mall address chosen in onCreate from the server list and passed to the mall screen as the
	 * webUrl extra; it stays empty when no entry matches.
	 */
	private String pointMallUrl = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		// Options carrying the default teacher picture, used by getAvatar when loading the head
		// image.
		options = ImageUtils.getDisplayImageOptions(R.drawable.default_teacher_header) ;
		
		globeApplication = GlobleApplication.getInstance();
		personId = globeApplication.getPersonId();
		
		setTitleText(true, "个人设置");
		setTitleLeftIcon(true, R.drawable.back_btn);
		// initView must run first: initListener and showActionNameAndHot use the views it looks up
		// and would hit null references otherwise.
		initView();
		initListener();
		showActionNameAndHot();
		String userName=SpUtils.getUserName(SettingActivity.this);
		// The first character of the saved user name selects the server entry; for example a name
		// starting with "T" matches an entry whose environment is "t" or "T", because the
		// comparison ignores case.
		String environment=userName.substring(0,1);
		List<IPPortInfo> ipList=GlobleApplication.IPPORTLIST;
		if(ipList!=null){
			for (IPPortInfo p : ipList) {
				if(environment.equalsIgnoreCase(p.getEnvironment())){
					pointMallUrl = p.getPointMainURL() ;
					if(!TextUtils.isEmpty(pointMallUrl)){
						dredge_integral_mall.setVisibility(View.VISIBLE) ;
					}else{
						dredge_integral_mall.setVisibility(View.GONE);
					}
					// Only the first matching entry is used.
					break;
				}
			}
		}
	}
	
	private void showActionNameAndHot() {
		// Without activity info or its list, the hot marker and label keep their layout state.
		if(globeApplication.actionInfo == null || globeApplication.actionInfo.getActivityList() == null) return ;
		List<ActionDialog> activityList = globeApplication.actionInfo.getActivityList();
		if(activityList.size() > 0){
			actionHot.setVisibility(View.VISIBLE) ;
		}else{
			actionHot.setVisibility(View.GONE) ;
		}
		// The first priority "0" entry sets the title and ends the loop. Entries before it
		// blank the label.
		for (ActionDialog actionDialog : activityList) {
			if("0".equals(actionDialog.getPriority())){
				actionName.setText(actionDialog.getTitle()) ;
				break;
			}else{
				actionName.setText("") ;
			}
		}
    }

	@OnClick(R.id.back)
	private void doBack(View v) {
		finish();
	}

	private void initListener() {
		person_info.setOnClickListener(this);
		sweet_house.setOnClickListener(this) ;
		integral_exchange.setOnClickListener(this);
		setting_notification.setOnClickListener(this);
		setting_safe.setOnClickListener(this);
		setting_update_grade.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		logout.setOnClickListener(this);
		feedbackView.setOnClickListener(this) ;
		grade_update_auto.setOnClickListener(this) ;
		dredge_integral_mall.setOnClickListener(this) ;

	}

	private void initView() {

		person_info = findViewById(R.id.person_info);
		sweet_house = findViewById(R.id.sweet_house) ;
		dredge_integral_mall = findViewById(R.id.integral_mall) ;
		integral_exchange = findViewById(R.id.integral_exchange);
		setting_notification = findViewById(R.id.notification);
		setting_safe = findViewById(R.id.safe_setting);
		clear_cache = findViewById(R.id.clear_cache);
		feedbackView = findViewById(R.id.grade_feedback);
		setting_update_grade = findViewById(R.id.grade_update);
		logout = findViewById(R.id.logout);
		person_name = (TextView) findViewById(R.id.person_name);
		classname = (TextView) findViewById(R.id.classname);
		jifen = (TextView) findViewById(R.id.jifen);
		tangfen = (TextView) findViewById(R.id.tangfen);
		img_head = (CircleImageView) findViewById(R.id.img_head);
		actionHot = (ImageView) findViewById(R.id.iv_action_hot) ; 
		actionName = (TextView) findViewById(R.id.tv_action_name) ;
		tv_update_auto = (TextView) findViewById(R.id.tv_update_auto) ;
		grade_update_auto = (RelativeLayout) findViewById(R.id.grade_update_auto) ;
		
		// The stored flag defaults to true when it was never set; true shows the first tip text
		// and false shows the second.
		boolean isUpdate = (Boolean) SpUtils.getParam(mContext, "autoupdate", true);
		tv_update_auto.setText(isUpdate?getResources().getString(R.string.auto_update_tip1):getResources().getString(R.string.auto_update_tip2)) ;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Both queries are sent on every resume, so the counts refresh whenever the screen comes
		// back; their replies arrive in onSuccess under these request codes.
		sendConnection("JF10001", new String[] { "PersonId", "RoleId" }, new String[] { personId, roleId },
				REQUEST_QUERY_JIFEN, false, QueryJifenResponse.class);
		// Type is always "2", and the person id is read from the application instead of the
		// personId field captured in onCreate.
		sendConnection("TG10011", new String[] { "Type", "PersonId" }, new String[]{"2",GlobleApplication.getInstance().personId}, 
				REQUEST_GET_SWEET_HOUSE, false, GetSweetHouseResponse.class);
		// A cached person fills the header at once; otherwise the profile is fetched in the
		// background when a network is available, and with no network only a toast appears.
		if(globeApplication.person != null){
			InitActivity();
		}else {
			if (ConnectionUtil.isNetworkAvailable(this)) {
				SettingAsyncTask asyncTask = new SettingAsyncTask();
				asyncTask.execute();
			} else {
				Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			showInfo();			
		}
	}

	private void showInfo() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.logout:
			showLogoutPop();
			break;
		case R.id.person_info:// 个人信息
			MobclickAgent.onEvent(this, "click_T_grxx");
			intent = new Intent(this, PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.sweet_house:// 糖果屋
			MobclickAgent.onEvent(this, "click_T_tgw");
			intent = new Intent(this, SweetHouse.class) ;
			startActivity(intent);
			break;
		case R.id.integral_mall://积分商城
			// The row is made visible in onCreate when a non-empty URL was found.
			intent = new Intent(mContext , IntegralMallActivity.class);
			intent.putExtra("webUrl", pointMallUrl) ;
			startActivity(intent) ;
			break;
		case R.id.integral_exchange:// 积分兑换
			MobclickAgent.onEvent(this, "click_T_zthd");
			//如果活动信息为空或者当前活动的地址是空的，则没有这个活动 ; 
			if(GlobleApplication.getInstance().actionInfo != null && !TextUtils.isEmpty(GlobleApplication.getInstance().actionInfo.getActivityUrl())){
				intent = new Intent(this, IntegralExchange.class);
				startActivity(intent);
			}else{
				// dialog is inherited from the base activity and is reconfigured on each click
				// before it is shown.
				dialog.setModel(0) ;
				dialog.setMessage("活动尚未开始，敬请期待...") ;
				dialog.setLeftBtnListener("知道了", null) ;
				int color = getResources().getColor(R.color.orange_setting);
				dialog.setLeftBtnColor(color) ;
				dialog.show() ;
			}
			break;
		case R.id.notification:// 通知设置
			intent = new Intent(this, NotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.safe_setting:// 安全设置
			MobclickAgent.onEvent(this, "click_T_aqsz");
			intent = new Intent(this, SafeSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.grade_feedback:// 意见反馈
			intent = new Intent(this, FeedbackListActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_cache:// 清除缓存			
			MobclickAgent.onEvent(this, "click_T_qchc");
			showDialogue();
			break;
		case R.id.grade_update:// 升级
			intent = new Intent(this, VersionUpdateActivity.class);
			startActivity(intent);
			break;
		case R.id.grade_update_auto://自动升级
			 showAutoUpdateDialog() ;
			 break ;

		default:
			break;
		}

	}

	 private void showAutoUpdateDialog() {
		 // Reads the current flag, default true, to preset which radio button is checked.
		 boolean isChecked = (Boolean) SpUtils.getParam(mContext, "autoupdate", true);
		// A new dialog is built on every open and kept in autoUpdateDialog so that
		// dismissPopupWindow can close it.
		autoUpdateDialog = new CustomDialog(mContext);
		 autoUpdateDialog.setContentView(R.layout.pw_auto_update);
		
		 RadioButton rb_wifi = (RadioButton) (autoUpdateDialog.findViewById(R.id.rb_wifi));
		 rb_wifi.setOnClickListener(new OnClickListener() {
		 @Override
			 public void onClick(View v) {
			 tv_update_auto.setText(getResources().getString(R.string.auto_update_tip1)) ;
			 // Each choice updates the label and the stored flag together, then closes the dialog.
			 SpUtils.setParam(mContext, "autoupdate", true) ;
			 dismissPopupWindow() ;
			 }
		 });
		
		
		 RadioButton rb_never = (RadioButton) (autoUpdateDialog.findViewById(R.id.rb_never));
		 rb_never.setOnClickListener(new OnClickListener() {
		 @Override
			 public void onClick(View v) {
			 tv_update_auto.setText(getResources().getString(R.string.auto_update_tip2)) ;
			 SpUtils.setParam(mContext, "autoupdate", false) ;
			 dismissPopupWindow() ;
			 }
		 });
		
		 View btn_cancel = autoUpdateDialog.findViewById(R.id.btn_cancel);
		 btn_cancel.setOnClickListener(new OnClickListener() {
			
		 @Override
			 public void onClick(View v) {
			 dismissPopupWindow() ;
			 }
		 });
		
		 //根据原来的记忆为选中状态
		 rb_wifi.setChecked(isChecked);
		 // Both buttons are set explicitly so that exactly one appears checked.
		 rb_never.setChecked(!isChecked);
		
		  autoUpdateDialog.show() ;
	 }

	private void showLogoutPop() {
		//	取得popupwindow的view
        View contentView = View.inflate(this, R.layout.logout, null);
        
        // Full-screen popup shown at the bottom of the activity's decor view.
        logoutPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        logoutPopupWindow.setBackgroundDrawable(new ColorDrawable(0));        
        
        logoutPopupWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
        // Scales from 50% to 120% around a pivot at x 0 and y 0.5 of the view's own size (type 1
        // is relative to self), over 200 ms.
        ScaleAnimation sa=new ScaleAnimation(0.5f,1.2f,0.5f,1.2f,1,0f,1,0.5f);
        sa.setDuration(200);
        contentView.startAnimation(sa);               

        View bt_logout = contentView.findViewById(R.id.logout);
        bt_logout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Logout stops the download service, turns off auto login, starts the login screen
				// with lodingshow false and FLAG_ACTIVITY_CLEAR_TASK, finishes this screen, clears
				// the activity info, and calls finishAll on the application.
				Intent serverIntent = new Intent(mContext , DownloadService.class) ;
				stopService(serverIntent) ;
				SpUtils.setAutoLogin(mContext, false);
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				intent.putExtra("lodingshow", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				
				//退出登录后置空actioninfo
				GlobleApplication.getInstance().setActionInfo(null);
				GlobleApplication.getInstance().finishAll() ;
				
			}
		});
        View bt_nologout = contentView.findViewById(R.id.logout_cancel);
        bt_nologout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				dismissLogoutPop();
			}
		});
	}
	
	/**
	 * Nulls the field after dismissing, so a repeated call does nothing; it is also called from
	 * onDestroy.
	 */
	protected void dismissLogoutPop() {
		if (logoutPopupWindow != null && logoutPopupWindow.isShowing()) {
			logoutPopupWindow.dismiss();
			logoutPopupWindow = null;
		}
	}

	private void showDialogue() {
		       //	取得popupwindow的view
                View contentView = View.inflate(this, R.layout.clear_cache, null);
                
                // Uses the same popup setup and animation as the logout confirmation, but built
                // from the clear_cache layout and held in popupWindow.
                popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));        
                
                popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
                ScaleAnimation sa=new ScaleAnimation(0.5f,1.2f,0.5f,1.2f,1,0f,1,0.5f);
                sa.setDuration(200);
                contentView.startAnimation(sa);               

                View bt_clear = contentView.findViewById(R.id.bt_clear_cache);
                bt_clear.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						// Clears the stored data first, then closes the popup and shows the toast.
						cleanSharedPreference(SettingActivity.this);
						dismissPopupWindow();
						Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
					}
				});
                View bt_noclear = contentView.findViewById(R.id.bt_noclear);
                bt_noclear.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {				
						dismissPopupWindow();
					}
				});
	}

	/**
	 * 清除SharedPreference所有数据
	 * @param context
	 */
	public void  cleanSharedPreference(Context context){
		
		
		// Removes the two keys with commit, which writes synchronously, before the directory sweep
		// below deletes the preference files themselves.
		SharedPreferences preferences = getSharedPreferences("preImageHeadUrl",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		//清空用户名和头像
		editor.remove("imageHeadUrl");
		editor.remove("username");
		editor.commit();

		
		// The path is built under the app's data directory taken from context.
		File file = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		// Every file directly inside shared_prefs is deleted, so all preference files of the app
		// are removed, not only the one edited above.
		deleteFilesByDirectory(file);
	}
	/**
	 * 删除文件夹下的所有文件
	 * @param directory
	 */
	private static void deleteFilesByDirectory(File directory) {
	        // Deletes only the files directly in the directory, without descending into
	        // subdirectories; a null, missing or non-directory path does nothing.
	        if (directory != null && directory.exists() && directory.isDirectory()) {
	            for (File item : directory.listFiles()) {
	                item.delete();
	            }
	        }
	 }

	/**
	 * Closes whichever of the cache popup and the auto-update dialog is showing and drops its
	 * reference; either may be null.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if(autoUpdateDialog != null && autoUpdateDialog.isShowing()){
			autoUpdateDialog.dismiss();
			autoUpdateDialog = null ;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	class SettingAsyncTask extends AsyncTask<String, Void, GetPersonResponse> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected GetPersonResponse doInBackground(String... params) {
			// The id is empty when no user is set, and the request is sent anyway.
			String personId = "";
			if (GlobleApplication.getInstance().user != null) {
				personId = GlobleApplication.getInstance().user.getPersonId();
			}
			// Blocking call on the worker thread; the result is also stored in the activity's
			// getPersonResponse field.
			getPersonResponse = PersonInfoService.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPostExecute(GetPersonResponse result) {
			if (result != null) {
				Log.i("RspCode", result.getRspCode());
				// Code "0000" with a person replaces the application's cached person; any other
				// code shows the server's message.
				if (result.getRspCode().equals("0000")) {
					if (result.getPerson() != null) {
						globeApplication.person = (result.getPerson());
					}
				} else {
					Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			// Runs even after a null or failed reply, so an empty cache leads to the login screen.
			InitActivity();
		}
	}

	/**
	 * 如果用户没有登录，返回到登录界面
	 */
	private void InitActivity() {
		Person person = GlobleApplication.getInstance().person;
		// With no cached person, the user is sent to the login screen and this screen finishes.
		if (person == null) {

			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();

		} else {
			String imagepath = person.getPicture();
			getAvatar(imagepath);
			person_name.setText(person.getName());
			classname.setText(person.getOrgName());
		}
	}

	/** 获取头像 */
	public void getAvatar(String imagepath) {
		ImageLoader.getInstance().displayImage(imagepath, img_head, options) ;
	}
	
	@Override
	protected void onDestroy() {
		// Popups are dismissed before the window is destroyed.
		dismissLogoutPop() ;
		this.dismissPopupWindow() ;
		super.onDestroy();
	}
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_QUERY_JIFEN:
			// A null result hides the points label; an empty value is shown as "积分： 0".
			if (result != null) {
				QueryJifenResponse queryJifenResponse = (QueryJifenResponse) result;
				String jiFenValue = queryJifenResponse.getJiFen();
				jifen.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(jiFenValue)) {
					jifen.setText("积分： " + jiFenValue);
				}else {
					jifen.setText("积分： 0");
				}
			} else {
				jifen.setVisibility(View.GONE);
			}
			break;
		case REQUEST_GET_SWEET_HOUSE:
			// Only a non-null reply reveals the sugar label; a null reply leaves it as it was.
			GetSweetHouseResponse getSweetHouseResponse = (GetSweetHouseResponse) result ;
			if(getSweetHouseResponse != null){
				tangfen.setVisibility(View.VISIBLE) ;
				tangfen.setText("糖粉：" + getSweetHouseResponse.getSugarNum()) ;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {

	}
}
