/*
 * Shows a teacher's current class as a grid of students with attendance totals, and lets the
 * teacher switch classes from a popup list opened from the title bar. Each time the activity
 * resumes, it loads the teacher's class list in the background. A non-empty result is stored in
 * the GlobleApplication singleton, and initViewData picks the class id to show, then initGvData
 * loads that class's students. Choosing a class in the popup saves the new id, reports the change
 * to the server and reloads the grid. The class list, chosen class id and student list live in
 * GlobleApplication, so getRuYuanCount and the title lookup rely on initGvData having published
 * the student list first.
 */
package com.rallevik.teacher.myclass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ChangeClassAdapter;
import com.rallevik.teacher.adapter.MyClassGVAdapter;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.bean.StuInfoResponse;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.service.ChooseClassService;
import com.rallevik.teacher.service.StuInfoService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的班级
 * 
 */
public class MyClassActivity extends NetWorkActivity {

	@ViewInject(R.id.title_iv_title)
	private ImageView titleImage;
	@ViewInject(R.id.title_tv_title)
	private TextView titleText;
	@ViewInject(R.id.mid_layout)
	private LinearLayout midLayout;

	private static final String TAG = MyClassActivity.class.getSimpleName();
	private GridView mGridView;
	private TextView mTotal;
	private TextView mRuyuan;

	private PopupWindow mPopupWindow;
	private GlobleApplication globleApplication;
	private TextView mNotCome;
	private List<StuInfo> mStuInfoList;
	private MyClassGVAdapter mMyClassGvAdapter;
	private ChangeClassAdapter mChangClassAdapter;
	/**
	 * Tag passed to sendConnection for the change-class request; it comes back as the where
	 * argument of onSuccess and onFailure.
	 */
	private static final int REQUEST_CHANGE_CLASS = 1;
	private ChooseClassResponse chooseClassResponse;
	private ArrayList<ClassInfo> classList;
	private String teacherid;
	private String orgid;
	private StuInfoResponse mStuInfoResponse;
	/**
	 * Class id chosen by initViewData: the remembered id if the fresh list still contains it, else
	 * the first class's id.
	 */
	private String firstClassId;


	private CustomProgressDialogGG progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class);
		setTitleLeftIcon(true, R.drawable.back_btn);
		titleImage.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		globleApplication = GlobleApplication.getInstance();
		initView();
		initViewListener();
		// Shared with each grid adapter built later; initGvData later points this field at the
		// fetched student list.
		mStuInfoList = new ArrayList<StuInfo>();
		mChangClassAdapter = new ChangeClassAdapter(this);
		// Read once at creation; onResume loads nothing unless both ids are non-null and
		// non-empty.
		orgid = globleApplication.OrgId;
		teacherid = globleApplication.TeacherId;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so class list and attendance refresh after
		// coming back from StudentInfoActivity.
		if (!ConnectionUtil.isNetworkAvailable(MyClassActivity.this)) {
			Toast.makeText(MyClassActivity.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else if (teacherid != null && !"".equals(teacherid) && orgid != null
				&& !"".equals(orgid)) {
			showProgressDialog("加载中...");
			LoadChooseClassTask();
		} else {
			Log.i(TAG, "参数传递错误，请联系管理员");
		}

	}

	private void initViewListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent stuInfoIntent = new Intent(MyClassActivity.this,
						StudentInfoActivity.class);
				// The grid has no items until initViewData or the popup listener sets
				// mMyClassGvAdapter, so the adapter exists whenever a tap arrives here.
				StuInfo stuInfo = mMyClassGvAdapter
						.getItem(position);
				stuInfoIntent.putExtra("studentInfo", stuInfo);
				startActivity(stuInfoIntent);
			}
		});
	}

	private void LoadChooseClassTask() {
		new AsyncTask<Integer, Void, ChooseClassResponse>() {

			@Override
			protected ChooseClassResponse doInBackground(Integer... arg0) {
				chooseClassResponse = ChooseClassService.getClass(teacherid,
						orgid);
				return chooseClassResponse;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ChooseClassResponse result) {
				// Dismissed before the result is checked, so the dialog closes on failure too; a
				// response code other than "0000" shows nothing.
				dismissProgressDialog();

				if (result != null) {
					if ("0000".equals(result
							.getRspCode())) {
						if (result.getClassList().size() == 0) {
							Toast.makeText(MyClassActivity.this, "未查到，班级列表信息哦！",
									Toast.LENGTH_SHORT).show();
						}
						classList = result.getClassList();
						// Only a non-empty list goes on to initViewData, which relies on
						// classList.get(0) existing.
						if (classList != null && classList.size() > 0) {
							globleApplication.setClassesList(classList);
							mChangClassAdapter.setData(classList); // 为popupwindow加载数据
							mChangClassAdapter.notifyDataSetChanged();
							initViewData();
						}
					}
				} else {
					Toast.makeText(MyClassActivity.this,
							"网络请求失败，请检查网络...", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}.execute();
	}

	/**
	 * Counts entries in the singleton's student list whose attendance state is 1, e.g. states 1,
	 * 0, 1 give 2; it reads the list initGvData stored.
	 */
	public int getRuYuanCount() {
		int count = 0;
		for (StuInfo stu : globleApplication.stuInfoList) {
			if (stu.getAttenceState() == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Keeps the remembered class only if it is still in the fresh list: with remembered id C9 and
	 * list C1, C2 it falls back to C1, writes it to the singleton and to the "firstClass" key of
	 * the "preImageHeadUrl" preferences. A new grid adapter is built on every call before students
	 * are fetched.
	 */
	public void initViewData() {

		if (globleApplication.getOrgId() != null) {
			firstClassId = globleApplication.fistClassId;
			boolean isSave = false;
			for (ClassInfo cl : classList) {
				if (cl.getClassId().equals(firstClassId)) {
					isSave = true;
				}
			}
			if (!isSave) {
				firstClassId = classList.get(0).getClassId();
				GlobleApplication.getInstance().fistClassId = firstClassId;
				SharedPreferences sharedPreferences = getSharedPreferences(
						"preImageHeadUrl", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("firstClass", firstClassId);
				editor.commit();
			}
			if (!ConnectionUtil.isNetworkAvailable(MyClassActivity.this)) {
				Toast.makeText(MyClassActivity.this, "网络异常，稍后重试",
						Toast.LENGTH_SHORT).show();
			} else { // 网络没有异常就执行
				mMyClassGvAdapter = new MyClassGVAdapter(MyClassActivity.this,
						mStuInfoList);
				mGridView.setAdapter(mMyClassGvAdapter);
				// At this point the singleton's fistClassId equals firstClassId on both branches
				// above.
				initGvData(globleApplication.fistClassId,
						globleApplication.getOrgId());
			}
		} else {
			Log.i(TAG, "参数传递错误！");
		}
	}

	/**
	 * Handles a pick in the popup: saves the id in memory and preferences, updates the stored
	 * person's class name, notifies the server, closes the popup, empties the grid and reloads it
	 * for the picked class.
	 */
	private AdapterView.OnItemClickListener onItemClickLis = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ClassInfo clss = (ClassInfo) mChangClassAdapter.getItem(position);

			GlobleApplication.getInstance().fistClassId = clss.getClassId();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"preImageHeadUrl", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("firstClass", clss.getClassId());
			editor.commit();
			if (globleApplication.classesList != null) {
				for (ClassInfo classInfo : globleApplication.classesList) {
					if (classInfo.getClassId().equals(
							globleApplication.fistClassId))
						GlobleApplication.getInstance().person
								.setStuClassName(classInfo.getName());
				}
			}

			// The reply goes to onSuccess or onFailure, which ignore it, so the grid reload below
			// does not wait for the server to accept the change.
			sendConnection("KJ10031", new String[] { "TeacherId",
					"OrgId", "ClassId", "ClassName" }, new String[] {
					globleApplication.personId,
					GlobleApplication.OrgId, clss.getClassId(),
					clss.getName() }, REQUEST_CHANGE_CLASS,true, BaseEntity.class);
			mChangClassAdapter.notifyDataSetChanged();
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				// Dismissing fires the popup's OnDismissListener, which calls rotate to flip the
				// title arrow back.
				mPopupWindow.dismiss();
			}
			// The adapter is still null if initViewData skipped building it when the network was
			// down; otherwise the old students are cleared so the previous class is not shown
			// while loading.
			if (mMyClassGvAdapter == null) {
				mMyClassGvAdapter = new MyClassGVAdapter(MyClassActivity.this,
						mStuInfoList);
				mGridView.setAdapter(mMyClassGvAdapter);
			} else {
				mMyClassGvAdapter.ClearList();
			}
			if (!ConnectionUtil.isNetworkAvailable(MyClassActivity.this)) {
				Toast.makeText(MyClassActivity.this, "网络异常，稍后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				initGvData(clss.getClassId(), orgid);
			}

		}
	};

	/**
	 * Toggles the popup; each time it opens, a fresh PopupWindow is built, filled from classList
	 * and given the shared class-pick listener.
	 */
	public void pWShowOrDismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {

			mPopupWindow.dismiss();
		} else {
			mPopupWindow = new PopupWindow(this);
			ListView pwView = (ListView) LayoutInflater.from(this).inflate(
					R.layout.popupwindow_myclass, null);
			mPopupWindow.setContentView(pwView);
			mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Outside-touchable and focusable, so a tap outside or the back key closes it, which
			// also runs rotate through the dismiss listener.
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						public void onDismiss() {
							rotate();
						}
					});

			RelativeLayout s = (RelativeLayout) findViewById(R.id.title_bg);

			mChangClassAdapter.setData(classList); // 为popupwindow加载数据
			pwView.setAdapter(mChangClassAdapter);
			pwView.setOnItemClickListener(onItemClickLis);

			String sa = Build.MODEL;
			// Models whose name starts with "MI" get a vertical offset of 1.414 times the title
			// bar height, others 1.5 times; e.g. a 100 px bar gives 141 px versus 150 px.
			if (sa != null && !"".equals(sa) && sa.substring(0, 2).equals("MI")) {
				mPopupWindow.showAtLocation(s, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
						(int) (s.getMeasuredHeight() * 1.414));
			} else {
				mPopupWindow.showAtLocation(s, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
						(int) (s.getMeasuredHeight() * 1.5));
			}
		}

	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
	 * + 0.5 = 5.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Fetches the students of one class in the background and fills the grid and counters. With 20
	 * students, 12 of them in attendance state 1, the labels read 20 total, 12 arrived and 8 not
	 * yet arrived.
	 */
	public void initGvData(final String classId, final String oraId) {
		// 加载数据到Adapter里
		new AsyncTask<String, Intent, StuInfoResponse>() {

			@Override
			protected StuInfoResponse doInBackground(String... arg0) {
				mStuInfoResponse = StuInfoService.getStuInfo(classId, oraId,
						"100", "1");
				return mStuInfoResponse;
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(StuInfoResponse result) {
				if (result != null) {

					if (result.getRspCode().equals("0000")) {
						// Published before the counters are set because getRuYuanCount reads the
						// singleton's list, not mStuInfoList.
						globleApplication.stuInfoList = result.getStuList();
						if (result.getStuList().size() == 0) {
							Toast.makeText(MyClassActivity.this, "该班可能没有学生哦！",
									Toast.LENGTH_SHORT).show();
						}
						if (globleApplication.classesList != null) {
							for (ClassInfo classInfo : globleApplication.classesList) {
								// The title uses the class matching the singleton's chosen id, not
								// the classId argument of this call.
								if (globleApplication.fistClassId.equals(classInfo.getClassId()))
									titleText.setText(classInfo.getName());
							}
						}

						mStuInfoList = result.getStuList();
						mTotal.setText(String.format("共 %1$s 位宝宝,", result
								.getStuList().size()));
						mRuyuan.setText(String.format("%1$s 位已入园,",
								getRuYuanCount()));
						mNotCome.setText(String.format("%1$s 位尚未入园",
								(result.getStuList().size() - getRuYuanCount())));
						// Both callers create mMyClassGvAdapter before calling initGvData, so it
						// is set here.
						mMyClassGvAdapter.ClearList();

						mMyClassGvAdapter.setmStudentList(mStuInfoList);
					}
				} else {
					Toast.makeText(MyClassActivity.this, "网络请求错误！",
							Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}

	public void back(View v) {
		finish();
	}

	public void initView() {
		mGridView = (GridView) findViewById(R.id.myclass_gv);
		mTotal = (TextView) findViewById(R.id.myclass_total);
		mRuyuan = (TextView) findViewById(R.id.myclass_ruyuan);
		mNotCome = (TextView) findViewById(R.id.nocome);
		titleText.setCompoundDrawablePadding(10);

	}

	@Override
	protected void onDestroy() {
		// Closed before destruction so no popup window remains attached to the finished activity.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	private void showProgressDialog(String msg) {
		// Creates a dialog only when none is showing, so back-to-back resumes don't stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// While the activity is finishing, the dialog is left alone and keeps its reference.
			if (!this.isFinishing()) { // 判断activity是否已经退出
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		
	}

	@OnClick(R.id.title_back)
	public void OnBack(View v) {
		finish();
	}
	
	@OnClick(R.id.mid_layout)
	public void OnDetail(View v) {
		// The popup opens only once a non-empty class list has loaded.
		if (classList != null && classList.size() > 0) {
			pWShowOrDismiss();
			rotate();
		}
	}

	/**
	 * Plays the 180-degree rotation with fill-after so the icon keeps its end angle, then sets the
	 * down-arrow drawable while the popup shows and the up-arrow drawable otherwise.
	 */
	public void rotate() {
		Animation a = AnimationUtils.loadAnimation(this, R.anim.rotate180);
		a.setFillAfter(true);
		titleImage.startAnimation(a);

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			titleImage.setImageResource(R.drawable.maintitlt_downarrow);
		} else {
			titleImage.setImageResource(R.drawable.maintitlt_uparrow);
		}
	}

}
