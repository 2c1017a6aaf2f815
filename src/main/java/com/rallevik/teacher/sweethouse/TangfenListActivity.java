package com.rallevik.teacher.sweethouse;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.sweethouse.adapter.TangfenDetailsListAdapter;
import com.rallevik.teacher.sweethouse.bean.Fans;
import com.rallevik.teacher.sweethouse.bean.TangfenRecordResponse;
import com.kids.commonframe.base.util.ToastUtil;

public class TangfenListActivity extends NetWorkActivity implements
LoadingLayoutInterface {

	private static final int REQUEST_TANGFEN_RECORD = 1;
	private static final int REQUEST_TANGFEN_RECORD_TOUP = 2;
	private static final int REQUEST_TANGFEN_RECORD_TODOWN = 3;
	
	@ViewInject(R.id.pullListView)
	PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	
	private TangfenDetailsListAdapter adapter;
	
	/**
	 * Paging cursors taken from the last and first rows; both stay null until a reply puts at
	 * least one row in the list.
	 */
	private String toUpLastTimeStamp;
	private String toDownLastTimeStamp;
	
	private String activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tangfen_details);
		setTitleText(true, "糖粉详情");
		setTitleLeftIcon(true, R.drawable.back_btn);
		
		// May be null if the extra is absent; it is sent as the ActivityId value in every request.
		activityId = getIntent().getStringExtra("ActivityId");

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			 @Override
			    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				 String label = DateUtils.formatDateTime(mContext,
							System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					request(false,REQUEST_TANGFEN_RECORD_TODOWN,toDownLastTimeStamp,"1","10");
			    }
	
			    @Override
			    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			    	request(false,REQUEST_TANGFEN_RECORD_TOUP,toUpLastTimeStamp,"2","10");
			    }
			});
		adapter = new TangfenDetailsListAdapter(this);
		pullToRefreshListView.setAdapter(adapter);
		
		loadingLayout.setOnRetryClickListener(this);
		
		request(true,REQUEST_TANGFEN_RECORD,"-1","1","10");
	}
	
	/**
	 * Type is fixed at "1" and activityId goes with every call; only the cursor, direction, count,
	 * dialog flag and request code vary.
	 */
	private void request(boolean showDialog,int requestCode,String LastTimeStamp,
			String directon,String Count){
		sendConnection(
				"TG100" + "14",
				new String[] {"PersonId", "Type", "ActivityId","LastTimeStamp","directon","Count" },
				new String[] { GlobleApplication.getInstance().personId, "1", 
						activityId ,LastTimeStamp,directon,Count}, requestCode, showDialog,
				TangfenRecordResponse.class);
	}
	
	/**
	 * 顶部返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_title_left)
	private void doBack(View view) {
		finish();
	}


	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_TANGFEN_RECORD:
			TangfenRecordResponse tangfenRecordResponse = (TangfenRecordResponse)result;
			adapter.setData(tangfenRecordResponse.getRspList());
			loadingLayout.onSuccess(adapter.getCount(), "亲，目前还没有收到糖粉哦！");
			
			// The two count checks end the refresh with 0 for an empty first page and with
			// Integer.MAX_VALUE otherwise; the cursors are read in between.
			if(adapter.getCount() == 0){
				pullToRefreshListView.onRefreshComplete(0);
			}
			// 获取第一条和最后一条记录的LastTimeStamp
			if(adapter.getList() != null && adapter.getList().size() > 0){
				toDownLastTimeStamp = adapter.getList().get(0).getLastTimeStamp();
				toUpLastTimeStamp = adapter.getList().get(adapter.getCount() - 1).getLastTimeStamp();
			}
			if(adapter.getCount() != 0){
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			}
			break;
		case REQUEST_TANGFEN_RECORD_TOUP:
			TangfenRecordResponse toUpTangfenRecordResponse = (TangfenRecordResponse)result;
			// Appending leaves the first row unchanged, so only toUpLastTimeStamp really moves;
			// with 10 rows plus 10, the new cursor comes from index 19.
			adapter.appendData(toUpTangfenRecordResponse.getRspList());
			if(adapter.getList() != null && adapter.getList().size() > 0){
				toDownLastTimeStamp = adapter.getList().get(0).getLastTimeStamp();
				toUpLastTimeStamp = adapter.getList().get(adapter.getCount() - 1).getLastTimeStamp();
			}
			if(toUpTangfenRecordResponse.getRspList().size() == 0){
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			}else{
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			}
			break;
		case REQUEST_TANGFEN_RECORD_TODOWN:
			TangfenRecordResponse toDownTangfenRecordResponse = (TangfenRecordResponse)result;
			adapter.appendToTop(toDownTangfenRecordResponse.getRspList());
			if(adapter.getList() != null && adapter.getList().size() > 0){
				toDownLastTimeStamp = adapter.getList().get(0).getLastTimeStamp();
				toUpLastTimeStamp = adapter.getList().get(adapter.getCount() - 1).getLastTimeStamp();
			}
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		// Any failed request, including a pull, is reported to LoadingLayout and ends the refresh
		// without a count.
		loadingLayout.onFailure(errMsg);
		pullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void retryOnClick(View view) {
		// Retry returns to the loading state and reissues the initial request from "-1", which
		// replaces the list through setData.
		loadingLayout.setStatusLoading();
		reloadData();
	}
	
	private void reloadData(){
		request(true,REQUEST_TANGFEN_RECORD,"-1","1","10");
	}
}
