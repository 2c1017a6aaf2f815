/*
 * Shows a pull-to-refresh list of class activities, fetched from request KJ020024 with query type
 * "3" and state "5" inside a ClassShowActivity host. onCreate wires up the list and sends the
 * first-page request. After that, pull-down and pull-up send follow-up requests keyed by the id of
 * the first or last loaded item. Every request goes through requestData, and its response returns
 * to onSuccess or onFailure tagged with a request code, which decides whether the page replaces
 * the adapter data, is appended to it or is prepended to it. The activityId field keeps an edge id
 * from the latest non-empty response and is used only when the adapter is empty.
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
import com.rallevik.teacher.newbeans.GetClassShowListResponse;
import com.kids.commonframe.base.util.ToastUtil;

/**
 * The host must be a ClassShowActivity, because onCreate and onResume cast getActivity() to it.
 */
public class TeachersFragment extends NetWorkFragment implements
		AdapterView.OnItemClickListener, LoadingLayoutInterface {
	/**
	 * Each request carries one of these codes and gets it back as the where argument of onSuccess:
	 * 1 replaces the data, 2 appends a page and 3 prepends a page.
	 */
	private static final int REQUEST_TEACHERS = 1;
	private static final int REQUEST_TEACHERS_TOUP = REQUEST_TEACHERS + 1;
	private static final int REQUEST_TEACHERS_TODOWN = REQUEST_TEACHERS + 2;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullToRefreshListView;
	private ClassShowAdapter adapter;
	/**
	 * Header height reported by the host activity; it is reapplied as top padding of the loading
	 * layout after each first-page load.
	 */
	int headViewHeight;
	/**
	 * Fallback paging id, used only when the adapter is empty; it starts at "-1", the same value
	 * the first-page request sends.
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
		// A first load that returns nothing switches this to DISABLED, and a later first-page
		// load that returns items switches it back.
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		adapter = new ClassShowAdapter((BaseActivity) getActivity());
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setAdapter(adapter);
		
		// First page: id "-1", direction "1", ten items and no timestamp. setRefreshing shows the
		// indicator until onSuccess or onFailure calls onRefreshComplete.
		requestData(false, REQUEST_TEACHERS, "-1", "1", "10", "");
		pullToRefreshListView.setRefreshing();
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label is stamped with the time of the pull, not the time of the
				// response.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down sends direction "1" with the first item's id. Pull-up sends "2" with the last item's id.
				requestData(false, REQUEST_TEACHERS_TODOWN, adapter.getCount()>0 ? adapter.getList().get(0).getActivityId() : activityId, "1", "10", "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData(false, REQUEST_TEACHERS_TOUP, adapter.getCount()>0 ? adapter.getList().get(adapter.getCount()-1).getActivityId() : activityId, "2", "10", "");
			}
		});
		
		// Retry from the loading layout reruns the first-page request through retryOnClick.
		loadingLayout.setOnRetryClickListener(this);
	}

	/**
	 * Keys and values are parallel arrays, so each value must sit at the same index as its key.
	 * Only the activityId, direction, count and timestamp vary between calls; the role "1", the
	 * application's class id and the query type and state are fixed. The where code is handed back
	 * unchanged to onSuccess or onFailure, and the activityId parameter shadows the field.
	 */
	public void requestData(boolean showDialog,int where, String activityId,String pullUpOrDown,String count ,String lastActivityTimeStamp) {
		GlobleApplication application = GlobleApplication.getInstance();
		String persionId = application.getPersonId();
		String personRole = "1";
		String classId = application.fistClassId;
		String queryType = "3";
		String queryState = "5";
		sendConnection("KJ020024",
				new String[] {"PersonId","PersonRole","ClassId","QueryType","QueryState","LastActivityTimeStamp","ActivityId","directon","count"}, 
				new String[] {persionId,personRole,classId,queryType,queryState,lastActivityTimeStamp,activityId,pullUpOrDown,count},
				where, showDialog, GetClassShowListResponse.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		// A null response keeps whatever the adapter held, yet the mode and loading state below
		// are still recomputed from its count. If ten items come back, activityId becomes the id
		// at index 9.
		case REQUEST_TEACHERS:
			GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
			if (getClassShowListResponse != null) {
				adapter.setData(getClassShowListResponse.getActivityList());
				adapter.setQueryTypeAndQueryState(getClassShowListResponse.getQueryType(), getClassShowListResponse.getQueryState());
				if(adapter.getList()!=null && adapter.getList().size()>0){
					activityId=adapter.getList().get(adapter.getCount()-1).getActivityId();
				}
			}
			if ( adapter.getCount()==0) {
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
			} else {
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
			loadingLayout.onSuccess(adapter.getCount(),"暂时没有数据哦");
			loadingLayout.setPadding(0, headViewHeight, 0, 0);
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		// Pull-up appends the page. An empty or null page leaves activityId unchanged, and it is
		// the only case that ends the refresh with the item count instead of Integer.MAX_VALUE.
		case REQUEST_TEACHERS_TOUP:
			GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
			adapter.appendData(toUpGetClassShowListResponse.getActivityList());
			if(toUpGetClassShowListResponse.getActivityList()!=null && toUpGetClassShowListResponse.getActivityList().size()>0){
				activityId=adapter.getList().get(adapter.getCount()-1).getActivityId();
			}
			if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			} else {
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			}
			break;
		// Pull-down prepends the page and takes the query type and state from it. A non-empty page
		// moves activityId to the new first item, so the field tracks whichever end was extended
		// last.
		case REQUEST_TEACHERS_TODOWN:
			GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
			adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
			adapter.setQueryTypeAndQueryState(toDownGetClassShowListResponse.getQueryType(), toDownGetClassShowListResponse.getQueryState());
			if(toDownGetClassShowListResponse.getActivityList()!=null && toDownGetClassShowListResponse.getActivityList().size()>0){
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
		// All three request codes are handled the same way here, so a failed page turn also puts
		// the loading layout into its failure state.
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
		// This layout must contain the loadingLayout and pullListView ids that the injected fields
		// point to.
		return R.layout.fragment_teachers;
	}

	@Override
	public void retryOnClick(View view) {
		// The response lands in the first-page case, which replaces the adapter contents.
		requestData(false, REQUEST_TEACHERS, "-1", "1", "10", "");
		loadingLayout.setStatusLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host decides whether returning to this screen reloads the first page; when it
		// returns false, the list stays as it was.
		boolean isRefreshlish = ((ClassShowActivity)getActivity()).refreshList();
		if (isRefreshlish) {
			requestData(false, REQUEST_TEACHERS, "-1", "1", "10", "");
			loadingLayout.setStatusLoading();
		}
	}
}
