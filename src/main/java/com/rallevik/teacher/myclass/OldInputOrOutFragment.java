/*
 * Shows one student's attendance records in a pull-to-refresh list filled from the "KJ11005"
 * request. onCreate binds the list, then makes a pull-down request dated today. A later pull-down
 * repeats that request. A pull-up instead takes the date of the first record in the last day group
 * of the latest response and sends it as the new CollectDate. The request code reaches onSuccess
 * as where: a pull-down result clears the adapter before the day groups are handed over, and a
 * pull-up result does not. year_month_day and mAttendancResponse are shared between the request
 * path and the pull-up handler.
 */
package com.rallevik.teacher.myclass;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.AttendanceAdapter;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.bean.homework.AttendanceBean;
import com.rallevik.teacher.bean.homework.AttendanceListResponse;
import com.rallevik.teacher.bean.homework.AttendancesBean;
import com.rallevik.teacher.bean.homework.DayAttendancesBean;

import java.util.Calendar;
import java.util.List;

/**
 * 电子考勤
 */
@SuppressLint("ValidFragment")
public class OldInputOrOutFragment extends NetWorkFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Empty until initDatas copies them from the application and the student before each
	 * today-dated request; a pull-up reuses the last values.
	 */
	private String OrgId = "", ClassId = "", StuId = "";
	
	private StuInfo currentStuInfo;
	
	private PullToRefreshListView mSectionListView;
	private AttendanceAdapter mAdapter;
	//请求旧数据
  	public static final int REQUEST_CHECK_ATTENDANCE_PULLDOWN = 10;//数据下拉
  	/**
  	 * Both codes come back to onSuccess as where, and only the pull-down one clears the list.
  	 */
  	public static final int REQUEST_CHECK_ATTENDANCE_PULLUP = 11;//数据上拉	
	
	/**
	 * CollectDate sent with each request, as eight yyyyMMdd digits.
	 */
	private String year_month_day;
	private String month;

	private Handler mHandler;

	private AttendanceListResponse mAttendancResponse = null;
	
	public OldInputOrOutFragment(StuInfo currentStuInfo){
		this.currentStuInfo = currentStuInfo;
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	
	private void initData(){	
		getData(REQUEST_CHECK_ATTENDANCE_PULLDOWN);
	}
	
	private void getData(int reType) {
		// Calendar.MONTH is zero-based, hence the + 1. Month and day are padded to two digits so
		// the date always has eight digits, e.g. month index 2 and day 5 give "03" and "05".
		Calendar ca = Calendar.getInstance();
		String year = ca.get(Calendar.YEAR) + "";
		month = (ca.get(Calendar.MONTH) + 1 ) + "";
		String day = ca.get(Calendar.DAY_OF_MONTH) + "";
		if (Integer.parseInt(month) < 10) {
			month = "0" + month;
		}
		if (Integer.parseInt(day) < 10) {
			day = "0" + day;
		}
		year_month_day = year + month + day;
		// The ids and the handler must be set before the request reads them.
		initDatas();
		getAttendanceListData(reType);
	}
	
	public void initDatas() {
		OrgId = GlobleApplication.OrgId;
		ClassId = GlobleApplication.getInstance().fistClassId;
		StuId = currentStuInfo.getPersonId();
		// A new Handler is made on each call; refreshComplete depends on it, so it is non-null
		// only after getData has run once.
		mHandler = new Handler();
	}
	public void initViews() {
		mSectionListView = (PullToRefreshListView) this
				.findViewById(R.id.attendance_pulllist);
		// BOTH enables pulling in either direction, which reaches onPullDownToRefresh and
		// onPullUpToRefresh.
		mSectionListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new AttendanceAdapter(mContext);
		mSectionListView.setAdapter(mAdapter);
		mSectionListView.setOnRefreshListener(this);
	}


	/**
	 * 考勤记录
	 */
	private void getAttendanceListData(int reqType) {
		String api = "KJ11005";
		String[] params = { "OrgId", "ClassId", "StuId", "CollectDate"};
		String[] values = { OrgId, ClassId, StuId, year_month_day};
		sendConnection(api, params, values, reqType, true,
				AttendanceListResponse.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_CHECK_ATTENDANCE_PULLDOWN:
			mAttendancResponse = (AttendanceListResponse) result;
			if (mAttendancResponse.getAttendances() != null && mAttendancResponse.getAttendances().getDayAttendances() != null 
				&& mAttendancResponse.getAttendances().getDayAttendances().size() > 0 && mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance() != null
				&& mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance().size() > 0
				&& mAttendancResponse.getAttendances().getDayAttendances().get(0).getAttendance().get(0).getDataDay() != null) {
			}
			// Only a pull-down result empties the adapter, so a pull-up result is handed to the
			// adapter without clearing the rows already shown.
			mAdapter.clearData();
			break;
		default:
			break;
		}

		// Every result, whatever its code, becomes the latest response, and the next pull-up reads
		// its date from it.
		mAttendancResponse = (AttendanceListResponse) result;
		if (mAttendancResponse.getAttendances() != null
				&& mAttendancResponse.getAttendances().getDayAttendances() != null) {
			mAdapter.generateDataset(mAttendancResponse.getAttendances().getDayAttendances());
		}
		// Runs even when no day groups arrived, so on success the refresh indicator always stops.
		mAdapter.notifyDataSetChanged();
		mSectionListView.onRefreshComplete();
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// Only the indicator is stopped; the list and the stored response stay as they were.
		mSectionListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(REQUEST_CHECK_ATTENDANCE_PULLDOWN);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up walks to the last day group and its first record. With no response yet, no day
		// groups or an empty last group, nothing is requested and the indicator is just stopped.
		if (mAttendancResponse != null) {
			AttendancesBean data = mAttendancResponse.getAttendances();
			if (data != null && data.getDayAttendances() != null && data.getDayAttendances().size() > 0) {
				List<DayAttendancesBean> list = data.getDayAttendances();
				List<AttendanceBean> attendance = list.get(list.size()-1).getAttendance();
				if (attendance != null && attendance.size() > 0) {
					// The next page is chosen by the date of that record, not by a page number.
					year_month_day = attendance.get(0).getDataDay();
					getAttendanceListData(REQUEST_CHECK_ATTENDANCE_PULLUP);			
				}else{
					refreshComplete();
				}
			}else {
				// Unlike the other two fallbacks, this one stops the indicator at once instead of
				// after the delay.
				refreshView.onRefreshComplete();
			}
		}else {
			refreshComplete();
		}	
	}

	private void refreshComplete() {
		// Stops the refresh indicator one second later, on the handler made by initDatas.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSectionListView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_attendance;
	}


}
