/*
 * Shows a pull-to-refresh list of class-show items, fetched with "KJ020024" and fixed query values
 * QueryType "2" and QueryState "1". onCreate asks the host ClassShowActivity for a list header and
 * loads a first page of 10. It also wires two paging requests: pull-down uses the top item's id as
 * cursor and pull-up uses the bottom item's id. onSuccess routes each reply by the request code it
 * carried. activityId keeps the last cursor and serves as the fallback when the list is empty. The
 * first-load request is sent again on retry and on resume when the host's refreshList returns
 * true.
 */
package com.rallevik.teacher.classshow;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ClassShowAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.newbeans.GetClassShowListResponse;
import com.kids.commonframe.base.util.ToastUtil;

public class MyFragment extends NetWorkFragment implements AdapterView.OnItemClickListener,LoadingLayoutInterface{
	/**
	 * Request codes travel with each request as "where" and pick the branch in onSuccess: a full
	 * reload, an append, or a prepend.
	 */
	private static final int REQUEST_MY = 1;
	private static final int REQUEST_MY_TOUP = 2;
	private static final int REQUEST_MY_TODOWN = 3;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	private ClassShowAdapter adapter;
	/**
	 * "-1" is the id sent for a first load. While the adapter is empty, the paging listeners fall
	 * back to this field.
	 */
	private String activityId = "-1";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ClassShowActivity. The header height it returns is later used as the
		// loading layout's top padding.
		headViewHeight = ((ClassShowActivity)getActivity()).initListViewHead(pullToRefreshListView);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new ClassShowAdapter((BaseActivity)getActivity());
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setAdapter(adapter);
		// First page: id "-1", direction "1", count "10" and an empty timestamp. setRefreshing
		// then shows the indicator, and onSuccess or onFailure clears it.
		requestData(false, REQUEST_MY, "-1", "1", "10","");
		pullToRefreshListView.setRefreshing();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Formats the current time with date, time and abbreviations, for the "last
				// updated" label.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down sends direction "1" with the first item's id; the result is prepended.
				requestData(false, REQUEST_MY_TODOWN, adapter.getCount()>0?adapter.getList().get(0).getActivityId():activityId, "1", "10","");

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends direction "2" with the last item's id; the result is appended.
				requestData(false, REQUEST_MY_TOUP, adapter.getCount()>0?adapter.getList().get(adapter.getCount()-1).getActivityId():activityId, "2", "10","");
			}
			
			
			
		});
		loadingLayout.setOnRetryClickListener(this);
		
	}

	
	/**
	 * The values array is matched to the keys array by position, so the two arrays must stay in
	 * the same order. For example, pullUpOrDown goes under "directon" and limit goes under
	 * "count".
	 */
	public void requestData(boolean showDialog,int where,String activityId,String pullUpOrDown,String limit,String lastActivityTimeStamp){
		GlobleApplication app = GlobleApplication.getInstance();
		String PersonId = app.getPersonId();
		String PersonRole = "1";
		String ClassId = app.fistClassId;
		String QueryType = "2";
		String QueryState = "1";


		sendConnection("KJ020024", new String[] { "PersonId","PersonRole","ClassId","QueryType","QueryState","LastActivityTimeStamp","ActivityId","directon","count" }, new String[] {
				PersonId,PersonRole,ClassId,QueryType,QueryState,lastActivityTimeStamp,activityId,pullUpOrDown,limit }, where,
				showDialog, GetClassShowListResponse.class);
	}
	
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_MY:
			// A full reload replaces the adapter data and the query type and state. The cursor
			// moves to the new last item.
			GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
			if(getClassShowListResponse!=null){
				adapter.setData(getClassShowListResponse.getActivityList());
				adapter.setQueryTypeAndQueryState(getClassShowListResponse.getQueryType(), getClassShowListResponse.getQueryState());
				if(adapter.getList()!=null&&adapter.getList().size()>0){
					activityId = adapter.getList().get(adapter.getCount()-1).getActivityId();
				}
			}
			
			// An empty first load turns off both pull directions; a non-empty one turns them back on.
			if(adapter.getCount()==0){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			loadingLayout.onSuccess(adapter.getCount(),"暂时没有数据哦");
			loadingLayout.setPadding(0, headViewHeight, 0, 0);
			// Ends the refresh started by setRefreshing or by a pull.
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_MY_TOUP:
			GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
			// Items are appended at the bottom. The cursor only moves when the page brought items,
			// so an empty page leaves it unchanged.
			adapter.appendData(toUpGetClassShowListResponse.getActivityList());
			if(toUpGetClassShowListResponse.getActivityList()!=null&&toUpGetClassShowListResponse.getActivityList().size()>0){
				activityId = adapter.getList().get(adapter.getCount()-1).getActivityId();
			}
			if(toUpGetClassShowListResponse.getActivityList()!=null&&toUpGetClassShowListResponse.getActivityList().size()>0){
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			}else{
				// For an empty page, the adapter count is passed instead of Integer.MAX_VALUE.
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			}
			break;
		case REQUEST_MY_TODOWN:
			GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
			// Items are prepended at the top and the query type and state are updated. The cursor
			// moves to the new first item.
			adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
			adapter.setQueryTypeAndQueryState(toDownGetClassShowListResponse.getQueryType(), toDownGetClassShowListResponse.getQueryState());
			if(toDownGetClassShowListResponse.getActivityList()!=null&&toDownGetClassShowListResponse.getActivityList().size()>0){
				activityId = adapter.getList().get(0).getActivityId();
			}
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// Every request code shares this path: a toast, the end of any refresh, and the failure
		// state of the loading layout.
		ToastUtil.show(mContext, errMsg);
		pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
		loadingLayout.onFailure(errMsg);
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}



	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_my;
	}

	@Override
	public void retryOnClick(View v) {
		// Retry starts again from "-1" through the full-reload branch, which replaces the list.
		requestData(false, REQUEST_MY, "-1", "1", "10","");
		loadingLayout.setStatusLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host decides when the list is stale. A true result reloads from the first page and
		// shows the loading state.
		boolean isRefreshlish = ((ClassShowActivity)getActivity()).refreshList();
		if(isRefreshlish){
			requestData(false, REQUEST_MY, "-1", "1", "10","");
			loadingLayout.setStatusLoading();
		}
	}
	
	
	/**
	 * Set once in onCreate from the header that the host adds.
	 */
	int headViewHeight;
}
