/*
 * Shows a pull-to-refresh list of class activities for query type "5" and state "2", fetched with
 * request KJ020024. A first-page response replaces the adapter data, while pull-up appends and
 * pull-down prepends pages keyed by the id of the edge item. Through ClassShowDataInterface a
 * caller can read the adapter and set an edit flag. setEditStatus only stores that flag; it takes
 * effect when a non-empty paging response arrives, and at that point every loaded item, old and
 * new, is marked for editing.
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

/**
 * The host must be a ClassShowActivity, because onCreate and onResume cast getActivity() to it.
 */
public class UnAuditFragment extends NetWorkFragment implements AdapterView.OnItemClickListener, ClassShowDataInterface, LoadingLayoutInterface{
	/**
	 * Each request carries one of these codes and gets it back as the where argument of onSuccess:
	 * 1 replaces the data, 2 appends a page and 3 prepends a page.
	 */
	private static final int REQUEST_UNAUDIT = 1;
	private static final int REQUEST_UNAUDIT_TOUP =REQUEST_UNAUDIT + 1;
	private static final int REQUEST_UNAUDIT_TODOWN =REQUEST_UNAUDIT + 2;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullToRefreshListView;
	private ClassShowAdapter adapter;
	/**
	 * Edit flag written through setEditStatus and read back by getEditStatus; the paging cases of
	 * onSuccess read it to mark items.
	 */
	private boolean isEdit;
	/**
	 * Header height reported by the host activity; it becomes the top padding of the loading
	 * layout after each first-page load.
	 */
	int headViewHeight;
	/**
	 * Fallback paging id, used only when the adapter is empty; it starts at "-1", like the
	 * first-page request.
	 */
	private String activityId = "-1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected views are used from here on, so they must already be bound by the time
		// super.onCreate returns.
		headViewHeight = ((ClassShowActivity)getActivity()).initListViewHead(pullToRefreshListView);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		
		adapter = new ClassShowAdapter((BaseActivity) getActivity());
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setAdapter(adapter);
		
		// First page: id "-1", direction "1", ten items and no timestamp. The indicator shown by
		// setRefreshing stays until onSuccess or onFailure calls onRefreshComplete.
		requestData(false, REQUEST_UNAUDIT, "-1", "1", "10", "");
		pullToRefreshListView.setRefreshing();
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label records the time of the pull, not the time of the
				// response.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down sends direction "1" with the first item's id, and pull-up sends "2"
				// with the last item's id. Both fall back to the activityId field when the list is
				// empty.
				requestData(false, REQUEST_UNAUDIT_TODOWN, adapter.getCount() > 0 ? adapter.getList().get(0).getActivityId() : activityId, "1", "10", "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData(false, REQUEST_UNAUDIT_TOUP, adapter.getCount() > 0 ? adapter.getList().get(adapter.getCount()-1).getActivityId() : activityId, "2", "10", "");
			}
		});
		loadingLayout.setOnRetryClickListener(this);
	}

	/**
	 * Keys and values are parallel arrays, so each value must stay at its key's index. Only the
	 * id, direction, count and timestamp vary between calls; the role, class id and query type and
	 * state are fixed. The where code is passed back unchanged to the callbacks.
	 */
	public void requestData(boolean showDialog,int where, String activityId,String pullUpOrDown,String count ,String lastActivityTimeStamp) {
		GlobleApplication application = GlobleApplication.getInstance();
		String persionId = application.getPersonId();
		String personRole = "1";
		String classId = application.fistClassId;
		String queryType = "5";
		String queryState = "2";
		sendConnection("KJ020024",
				new String[] {"PersonId","PersonRole","ClassId","QueryType","QueryState","LastActivityTimeStamp","ActivityId","directon","count"}, 
				new String[] {persionId,personRole,classId,queryType,queryState,lastActivityTimeStamp,activityId,pullUpOrDown,count},
				where, showDialog, GetClassShowListResponse.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		// A null response keeps the old adapter contents, but the mode and loading state below are
		// still derived from its count. If ten items come back, activityId becomes the id at index
		// 9.
		case REQUEST_UNAUDIT:
			GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
			if (getClassShowListResponse != null) {
				adapter.setData(getClassShowListResponse.getActivityList());
				adapter.setQueryTypeAndQueryState(getClassShowListResponse.getQueryType(), getClassShowListResponse.getQueryState());
				if(adapter.getList()!=null && adapter.getList().size()>0){
					activityId=adapter.getList().get(adapter.getCount()-1).getActivityId();
				}
			}
			// With nothing loaded, both pull directions are turned off; a later load with items
			// turns them back on.
			if (adapter.getCount()==0) {
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
			} else {
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
			loadingLayout.onSuccess(adapter.getCount(),"暂时没有数据哦");
			loadingLayout.setPadding(0, headViewHeight, 0, 0);
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		// In edit mode, the loop marks every item in the adapter, not just the appended ones. An
		// empty or null page skips both the marking and the activityId update, and it is the only
		// case that ends the refresh with the item count instead of Integer.MAX_VALUE.
		case REQUEST_UNAUDIT_TOUP:
			GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
			adapter.appendData(toUpGetClassShowListResponse.getActivityList());
			if(toUpGetClassShowListResponse.getActivityList()!=null && toUpGetClassShowListResponse.getActivityList().size()>0){
				if(isEdit){
					for (Activity activity : adapter.getList()) {
						activity.setEdit(true);
					}
				}
				activityId=adapter.getList().get(adapter.getCount()-1).getActivityId();
			}
			if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			} else {
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			}
			break;
		// Pull-down prepends the page, takes the query type and state from it and, if the page is
		// non-empty, re-marks all items in edit mode and moves activityId to the new first item.
		case REQUEST_UNAUDIT_TODOWN:
			GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
			adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
			adapter.setQueryTypeAndQueryState(toDownGetClassShowListResponse.getQueryType(), toDownGetClassShowListResponse.getQueryState());
			if(toDownGetClassShowListResponse.getActivityList()!=null && toDownGetClassShowListResponse.getActivityList().size()>0){
				if(isEdit){
					for (Activity activity : adapter.getList()) {
						activity.setEdit(true);
					}
				}
				activityId=adapter.getList().get(0).getActivityId();
			}
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// All request codes share this path, so a failed page turn also switches the loading
		// layout to its failure state.
		ToastUtil.show(mContext, errMsg);
		pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
		loadingLayout.onFailure(errMsg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected int createViewByLayoutId() {
		// This layout must contain the loadingLayout and pullListView ids used by the injected
		// fields.
		return R.layout.fragment_unaudit;
	}


	/**
	 * Returns the adapter field itself, so changes a caller makes through it show up in this list.
	 */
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
		isEdit=idEdit;
	}

	@Override
	public boolean isGoneEditBtn() {
		return false;
	}

	@Override
	public void retryOnClick(View view) {
		// The response lands in the first-page case, which replaces the adapter data but leaves
		// isEdit unchanged.
		requestData(false, REQUEST_UNAUDIT, "-1", "1", "10", "");
		loadingLayout.setStatusLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host decides whether returning to this screen reloads the first page; when it
		// returns false, the list and edit flag stay as they were.
		boolean isRefreshlish = ((ClassShowActivity)getActivity()).refreshList();
		if (isRefreshlish) {
			requestData(false, REQUEST_UNAUDIT, "-1", "1", "10", "");
			loadingLayout.setStatusLoading();
		}
	}
}
