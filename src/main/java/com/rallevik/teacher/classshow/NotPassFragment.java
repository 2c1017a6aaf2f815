/*
 * Shows a pull-to-refresh list of class-show items fetched with "KJ020024", using QueryType "5"
 * and QueryState "3". onCreate sets up the host header, loads a first page of 10, and wires
 * pull-down and pull-up requests that use the top or bottom item's id as cursor. onSuccess routes
 * each reply by its request code. ClassShowDataInterface lets outside code read the adapter and
 * read or set the edit flag. When the flag is true, each non-empty paging reply marks every listed
 * item as editable. isGoneEditBtn always returns true. Retry, and resume when the host's
 * refreshList returns true, both resend the first-page request.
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

public class NotPassFragment extends NetWorkFragment implements AdapterView.OnItemClickListener,ClassShowDataInterface,LoadingLayoutInterface{
	/**
	 * Request codes travel as "where" and pick the onSuccess branch: a full reload, an append at
	 * the bottom, or a prepend at the top.
	 */
	private static final int REQUEST_NOTPASS = 1;
	private static final int REQUEST_NOTPASS_TOUP = 2;
	private static final int REQUEST_NOTPASS_TODOWN = 3;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullToRefreshListView;
	private ClassShowAdapter adapter;
	/**
	 * "-1" is the first-load id. While the adapter list is null or empty, it is also the cursor
	 * used by both pull directions.
	 */
	private String activityId = "-1";
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	/**
	 * Set only by setEditStatus and read by the two paging branches of onSuccess.
	 */
	private boolean isEdit = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires a ClassShowActivity host. The returned header height later pads the top of the
		// loading layout.
		headViewHeight = ((ClassShowActivity)getActivity()).initListViewHead(pullToRefreshListView);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new ClassShowAdapter((BaseActivity)getActivity());
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setAdapter(adapter);
		// First page: id "-1", direction "1", count "10" and an empty timestamp. The indicator
		// shown by setRefreshing is cleared in onSuccess or onFailure.
		requestData(false, REQUEST_NOTPASS, "-1", "1", "10","");
		pullToRefreshListView.setRefreshing();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
				// Pull-down sends direction "1" with the top item as cursor; the result is prepended.
				String topId = (adapter.getList()!=null&&adapter.getList().size()>0) ? adapter.getList().get(0).getActivityId() : activityId;
				requestData(false, REQUEST_NOTPASS_TODOWN, topId, "1", "10","");

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends direction "2" with the bottom item as cursor; the result is appended.
				String bottomId = (adapter.getList()!=null&&adapter.getList().size()>0) ? adapter.getList().get(adapter.getList().size()-1).getActivityId() : activityId;
				requestData(false, REQUEST_NOTPASS_TOUP, bottomId, "2", "10","");
			}
			
			
			
		});
		loadingLayout.setOnRetryClickListener(this);
		
		
	}

	
	/**
	 * Builds the same key set as the sibling list request. Values are matched to keys by position,
	 * so the two arrays must keep the same order.
	 */
	public void requestData(boolean showDialog,int where,String activityId,String pullUpOrDown,String limit,String lastActivityTimeStamp){
		GlobleApplication app = GlobleApplication.getInstance();
		String PersonId = app.getPersonId();
		String PersonRole = "1";
		String ClassId = app.fistClassId;
		// These two values set this list apart from the otherwise identical request sent by
		// MyFragment.
		String QueryType = "5";
		String QueryState = "3";


		sendConnection("KJ020024", new String[] { "PersonId","PersonRole","ClassId","QueryType","QueryState","LastActivityTimeStamp","ActivityId","directon","count" }, new String[] {
				PersonId,PersonRole,ClassId,QueryType,QueryState,lastActivityTimeStamp,activityId,pullUpOrDown,limit }, where,
				showDialog, GetClassShowListResponse.class);
	}
	
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_NOTPASS:
			GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
			if(getClassShowListResponse!=null){
				// A full reload replaces the adapter data and the query type and state. The cursor
				// moves to the last item. The edit flag is not applied in this branch.
				adapter.setData(getClassShowListResponse.getActivityList());
				adapter.setQueryTypeAndQueryState(getClassShowListResponse.getQueryType(), getClassShowListResponse.getQueryState());
				if(adapter.getList()!=null&&adapter.getList().size()>0){
					activityId = adapter.getList().get(adapter.getCount()-1).getActivityId();
				}
			}
			// An empty result turns off both pull directions, and a non-empty one turns them back
			// on.
			if(adapter.getCount()==0){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			loadingLayout.onSuccess(adapter.getCount(),"暂时没有数据哦");
			loadingLayout.setPadding(0, headViewHeight, 0, 0);
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_NOTPASS_TOUP:
			GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
			adapter.appendData(toUpGetClassShowListResponse.getActivityList());
			
			if(toUpGetClassShowListResponse.getActivityList()!=null&&toUpGetClassShowListResponse.getActivityList().size()>0){
				if(isEdit){
					// The loop marks the whole list, not just the new page. For example, 10 old
					// rows plus 10 new rows means all 20 get setEdit(true).
					for (Activity activity: adapter.getList())
					{
						activity.setEdit(true);
					}
				}
				activityId = adapter.getList().get(adapter.getCount()-1).getActivityId();
			}
			if(toUpGetClassShowListResponse.getActivityList()!=null&&toUpGetClassShowListResponse.getActivityList().size()>0){
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			}else{
				// When the page is empty, the adapter count is passed instead of
				// Integer.MAX_VALUE.
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			}
			break;
		case REQUEST_NOTPASS_TODOWN:
			GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
			// Items are prepended at the top. After the optional edit marking, the cursor moves to
			// the new first item.
			adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
			adapter.setQueryTypeAndQueryState(toDownGetClassShowListResponse.getQueryType(), toDownGetClassShowListResponse.getQueryState());
			if(toDownGetClassShowListResponse.getActivityList()!=null&&toDownGetClassShowListResponse.getActivityList().size()>0){
				if(isEdit){
					for (Activity activity: adapter.getList())
					{
						activity.setEdit(true);
					}
				}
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
		// Shared by all three request codes: a toast, the end of the refresh, and the failure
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
		return R.layout.fragment_notpass;
	}
	int headViewHeight;

	@Override
	public ClassShowAdapter getAdapter() {
		return adapter;
	}
	@Override
	public boolean getEditStatus() {
		return isEdit;
	}
	@Override
	public void setEditStatus(boolean idEdit) {
		isEdit = idEdit;
	}
	@Override
	public boolean isGoneEditBtn() {
		// Fixed at true for this list.
		return true;
	}
	@Override
	public void retryOnClick(View v) {
		// Retry goes through the full-reload branch, so the whole list is replaced from "-1".
		requestData(false, REQUEST_NOTPASS, "-1", "1", "10","");
		loadingLayout.setStatusLoading();
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page when the host reports that the list is stale.
		boolean isRefreshlish = ((ClassShowActivity)getActivity()).refreshList();
		if(isRefreshlish){
			requestData(false, REQUEST_NOTPASS, "-1", "1", "10","");
			loadingLayout.setStatusLoading();
		}
	}
	
}
