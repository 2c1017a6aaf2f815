/*
 * Shows the class's parent posts from the "KJ020024" request, paging with an item-id cursor rather
 * than a page number. The initial load, retry and a refresh on resume send "-1" with direction "1"
 * and replace the list. Pull-up sends the cursor with direction "2" and appends, and pull-down
 * sends the first row's id with direction "1" and inserts the rows at the top. The host must be
 * ClassShowActivity, which adds the list header and tells the fragment whether to reload on
 * resume.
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
 * 班级家长秀fragment
 */
public class ParentsFragment extends NetWorkFragment implements
		AdapterView.OnItemClickListener, LoadingLayoutInterface {
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;

	/**
	 * Request codes passed as where and matched in onSuccess to choose replace, append or insert
	 * at the top.
	 */
	private static final int REQUEST_PARENTS = 1;
	private static final int REQUEST_PARENTS_TOUP = 2;
	private static final int REQUEST_PARENTS_TODOWN = 3;
	/**
	 * Height of the header the host adds to the list; it is used as top padding for the loading
	 * layout.
	 */
	int headViewHeight;
	private ClassShowAdapter adapter;
	/**
	 * This cursor is sent as ActivityId, and "-1" requests from the start. After any load that
	 * returns items it holds the last item's id.
	 */
	private String activityId = "-1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires a ClassShowActivity host, or it throws ClassCastException.
		headViewHeight = ((ClassShowActivity) getActivity())
				.initListViewHead(pullToRefreshListView);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);// 刷新时允许滚动
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//允许先下拉还是上拉，或者是两者都可以

		adapter = new ClassShowAdapter((BaseActivity) getActivity());
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setAdapter(adapter);

		// Initial load: cursor "-1", direction "1", ten items, empty timestamp.
		requestData(false, REQUEST_PARENTS, "-1", "1" , "10", "");
		pullToRefreshListView.setRefreshing();

		// 刷新加载方法
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					/**
					 * 下拉刷新
					 */
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
						// Pull-down sends the first item's id with directon "1", and the results
						// are inserted at the top of the list.
						requestData(false, REQUEST_PARENTS_TODOWN, (adapter.getList() != null && adapter.getList().size() > 0) ? adapter.getList().get(0).getActivityId() : activityId, "1" , "10", "");

					}

					/**
				     * 上拉加载
					 */
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The cursor holds the last row's id, so direction "2" continues after it.
						requestData(false, REQUEST_PARENTS_TOUP, activityId, "2" , "10", "");
					}

				});
		loadingLayout.setOnRetryClickListener(this);// 设置重试接口
	}

	/**
	 * 加载家长秀页面数据
	 */
	public void requestData(boolean showDialog, int where, String activityId,String directon,String count,
			String lastActivityTimeStamp) {
		// 请求数据
		GlobleApplication application = GlobleApplication.getInstance();
		String personId = application.getPersonId();
		// PersonRole "1", QueryType "4" and QueryState "5" are fixed, and ClassId comes from the
		// application's fistClassId.
		String personRole = "1";
		String classId = application.fistClassId;
		String queryType = "4";
		String queryState = "5";
		this.sendConnection("KJ020024", new String[] {
				"PersonId", "PersonRole", "ClassId", "QueryType", "QueryState",
				"LastActivityTimeStamp", "ActivityId" ,"directon", "count"}, 
				new String[] { personId,
				personRole, classId, queryType, queryState,
				lastActivityTimeStamp, activityId, directon, count},
				where, showDialog,GetClassShowListResponse.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {// 成功
		switch (where) {
		case REQUEST_PARENTS:
				GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
				// Only this branch checks the reply for null; the other two branches use it
				// directly.
				if (getClassShowListResponse != null) {
					adapter.setData(getClassShowListResponse.getActivityList());
					adapter.setQueryTypeAndQueryState(
							getClassShowListResponse.getQueryType(),
							getClassShowListResponse.getQueryState());
					// With ten rows returned, the cursor becomes the tenth row's activityId.
					if (adapter.getList() != null && adapter.getList().size() > 0) {
						activityId = adapter.getList()
								.get(adapter.getCount() - 1).getActivityId();
					}

				}
				// An empty first load disables both pulls. A non-empty one restores BOTH, because
				// an earlier empty load may have turned them off.
				if (adapter.getCount() == 0) {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止拉动
				} else {
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				loadingLayout.onSuccess(adapter.getCount(), "暂时没有数据哦");

				// 顶部留出列表头部的高度
				loadingLayout.setPadding(0, headViewHeight, 0, 0);

			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			break;

		case REQUEST_PARENTS_TOUP:
					GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
					adapter.appendData(toUpGetClassShowListResponse.getActivityList());
					if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
						activityId = adapter.getList()
								.get(adapter.getCount() - 1).getActivityId();
					}
					// A non-empty page passes Integer.MAX_VALUE, while an empty page passes the
					// current row count.
					if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
				    	pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
					} else {
						pullToRefreshListView.onRefreshComplete(adapter.getCount());
					}

			break;

		case REQUEST_PARENTS_TODOWN:
    				GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
					// New rows go on top, so the cursor set below keeps the same last row unless
					// the list was empty before. In that case it takes the last new row's id.
					adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
					adapter.setQueryTypeAndQueryState(
					toDownGetClassShowListResponse.getQueryType(),
					toDownGetClassShowListResponse.getQueryState());
					if (toDownGetClassShowListResponse.getActivityList() != null && toDownGetClassShowListResponse.getActivityList().size() > 0) {
					activityId = adapter.getList().get(adapter.getCount() - 1).getActivityId();
					}
					pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE); //直接加载完
				break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
		loadingLayout.onFailure(errMsg);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.fragment_parents;
	}

	@Override
	public void retryOnClick(View v) {
			// Retry starts again from "-1" and replaces whatever the list held.
			requestData(false, REQUEST_PARENTS, "-1", "1" , "10", "");
			loadingLayout.setStatusLoading();
	}

	/**
	 * 刷新家长秀数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The host's refreshList result decides whether to reload from the start when the fragment
		// resumes.
		boolean isRefreshlish = ((ClassShowActivity) getActivity()).refreshList();
		if (isRefreshlish) {
			requestData(false, REQUEST_PARENTS, "-1", "1" , "10", "");
			loadingLayout.setStatusLoading();
		}
	}
}
