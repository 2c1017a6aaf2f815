/*
 * Shows a paged list of leave records for the logged-in person's class, fetched from the server
 * ten records at a time. init sets up a pull-to-refresh list. The first load and every pull-down
 * fetch page 1 and replace the adapter's data. Each pull-up fetches the next page and appends it.
 * Every request carries a code that onSuccess and onFailure use to choose how results are merged,
 * and currentPage is the shared state that tracks how far paging has gone.
 */
package com.rallevik.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.adapter.AskForLeaveRecordAdapter;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.entity.action.AskForLeaveRecordEntity;
import com.rallevik.teacher.entity.request.AskForLeaveRequest;
import com.kids.commonframe.base.util.ToastUtil;

public class AskForLeaveRecordActivity extends NetWorkActivity
{
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;
	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;
	@ViewInject(R.id.noDataText)
	private TextView noDataText;
	
	private Person person;
	
	private AskForLeaveRecordAdapter adapter;
	
	private String personId;

	/**
	 * Page number of the latest request. Pull-down resets it to 1, pull-up pre-increments it, and
	 * a failed pull-up rolls it back. For example, after pages 1 and 2 it holds 2, a pull-up asks
	 * for page 3, and if that fails it returns to 2 so the next pull-up retries page 3.
	 */
	private int currentPage = 1;
	
	/**
	 * Passed as the where argument to sendConnection and handed back to the callbacks, so they
	 * know whether to replace the list and update the empty view, replace only, or append.
	 */
	private static final int REQUEST_ALL = 1;
	private static final int REQUEST_PULLDOWN = 2;
	private static final int REQUEST_PULLUP = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_leave_record);
		setTitleText(true, "请假消息");
		setTitleLeftIcon(true, R.drawable.back_btn);
		// Read once here; if it is null, every later requestData call returns without sending
		// anything.
		person = GlobleApplication.getInstance().person;
		init();
	}
	
	/**
	 * 返回监听
	 * @param v
	 */
	@OnClick(R.id.back)
	public void OnBack(View v) {
		finish();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables pull-down and pull-up on the same list.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting here makes the next pull-up continue from page 2.
				currentPage = 1;
				requestData(false, REQUEST_PULLDOWN,""+currentPage, "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The pre-increment means the field already holds the requested page when the
				// response arrives, so onFailure can undo exactly this step.
				requestData(false, REQUEST_PULLUP, String.valueOf(++currentPage), "10");
			}
			
		});
		adapter = new AskForLeaveRecordAdapter(this);
		pullListView.setAdapter(adapter);
		// Only this first load passes true for the show flag to sendConnection.
		requestData(true,REQUEST_ALL,"1","10");
	}
	
	/**
	 * 请求数据
	 */
	private void requestData(boolean show,int where,String page,String pageSize)
	{
		// Without a person or a class id, no request is sent, so neither onSuccess nor onFailure
		// runs for this call.
		if(person==null||TextUtils.isEmpty(person.getStuClassId())){
			return;
		}
		AskForLeaveRequest askForLeaveRequest = new AskForLeaveRequest();
		askForLeaveRequest.setClassId(person.getStuClassId());
		askForLeaveRequest.setPage(page);
		askForLeaveRequest.setPageSize(pageSize);
		sendConnection("AttendanceController/AC0005", askForLeaveRequest, where, show, AskForLeaveRecordEntity.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where)
	{
		AskForLeaveRecordEntity aLLResponse = null;
		switch (where)
		{
		case REQUEST_ALL:
			aLLResponse = (AskForLeaveRecordEntity)result;
			adapter.setData(aLLResponse.getData());
			// The empty-data view is toggled only for the first load; a pull-down that returns
			// nothing leaves it as it was.
			if(adapter.getCount()==0){
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("暂时没有数据哦");
			} else{
				noDataLayout.setVisibility(View.GONE);
			}
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_PULLDOWN:
			AskForLeaveRecordEntity pullDownResponse = (AskForLeaveRecordEntity) result;
			adapter.setData(pullDownResponse.getData());
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_PULLUP:
			AskForLeaveRecordEntity pullUPResponse = (AskForLeaveRecordEntity) result;
			adapter.appendData(pullUPResponse.getData());
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where)
	{
		ToastUtil.show(mContext, errMsg);
		// The guard keeps currentPage from dropping below 1.
		if (where == REQUEST_PULLUP && currentPage > 1) {
			currentPage--;
		}
		pullListView.onRefreshComplete(Integer.MAX_VALUE);
	}
}
