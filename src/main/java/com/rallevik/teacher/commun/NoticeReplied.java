/*
 * Shows a pull-to-refresh list of notices for the current person, loaded page by page from the
 * "KJ06001" service, and opens a notice's details when it is tapped. init wires up the list and
 * asks for page 1, and requestData passes a request code that comes back as `where` in onSuccess
 * or onFailure. onSuccess uses that code to replace or extend itemList, the list the adapter
 * reads. currentPage and total, taken from each response, decide whether a pull-up asks for
 * another page.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.NoticeRepliedAdapter;
import com.rallevik.teacher.newbeans.Item;
import com.rallevik.teacher.newbeans.ItemResponse;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告
 */
public class NoticeReplied extends NetWorkFragment {

	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;
	private NoticeRepliedAdapter adapter;
	// 数据源
	private List<Item> itemList = new ArrayList<Item>();
	/**
	 * Page number most recently reported by the server, used to build the next pull-up request.
	 */
	private ItemResponse response;
	private String personId;
	private String lastId = "0";
	private CustomProgressDialogGG progressDialog;
	private boolean isLoading = false;
	private boolean isRefresh = false;
	private TextView Tv;
	private int nextPage = 1;

	private static final int REQUEST_ALL = 1;
	private static final int REQUEST_PULLDOWN = 2;
	private static final int REQUEST_PULLUP = 3;

	private int currentPage = 0;
	/**
	 * Server-reported count of all items, compared with the adapter's count to stop paging.
	 */
	private int total;


	private View views;

	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;
	@ViewInject(R.id.noDataText)
	private TextView noDataText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// personId is only set when the application holds a non-empty id, so otherwise it stays
		// null and is sent as null in requests and extras.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs again on every resume, so the adapter is rebuilt and the first page is fetched
		// anew each time the fragment returns to view.
		init();
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.myreleased;
	}

	private void init() {

		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// 设置拉动模式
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
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				requestData(false, REQUEST_PULLDOWN, "1", "10"); // 下拉刷新网络请求

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// For example, if 20 of 25 items are shown and currentPage is 2, this asks for
				// page "3". Once the count reaches total, no request is sent.
				if (adapter.getCount() < total) {
					requestData(false, REQUEST_PULLUP,
							String.valueOf(currentPage + 1), "10"); // 上拉刷新网络请求

				} 

			}
		});

		// The adapter is given itemList itself, so onSuccess only has to change that list and call
		// notifyDataSetChanged.
		adapter = new NoticeRepliedAdapter(mContext, itemList, personId);
		
		pullListView.setAdapter(adapter);

		requestData(true, REQUEST_ALL, "1", "10");

		pullListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Item item = (Item) parent.getAdapter().getItem(position);
						
						Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
						intent.putExtra("ItemId", item.getId());
						intent.putExtra("ItemType", item.getType());
						intent.putExtra("PersonId", personId);
						// "2" matches the PersonType sent in requestData.
						intent.putExtra("PersionType", "2");
						intent.putExtra("ReaderId", "");
						intent.putExtra("intenttype", "ok");
						intent.putExtra("intentypesss", "ok");
						intent.putExtra("getReadCount",item.getReadCount());
						startActivity(intent);

					}
				});

	}

	// 网络访问
	private void requestData(boolean isRefresh, int type, String pageSize,
			String limit) {
		// The third argument fills CurrPage and the fourth fills PageSize. For example, ("3",
		// "10") asks for page 3 with 10 items per page. PersonType "2" and FilterType "4" are
		// fixed, and type comes back as `where` in the callbacks.
		sendConnection("KJ06001", new String[] { "PersonId", "PersonType",
				"FilterType", "PageSize", "CurrPage" }, new String[] {
				personId, "2", "4", limit, pageSize }, type, isRefresh,
				ItemResponse.class);

	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		// Centers the toast on screen instead of at its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	@Override
	 public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_ALL:
			ItemResponse aLLResponse = (ItemResponse) result;
			// A full load replaces the list, then shows the no-data layout only when the result is
			// empty.
			itemList.clear();
			itemList.addAll(aLLResponse.getItems());
			adapter.notifyDataSetChanged();
			Log.i(">>>>>>>>>>>>>>通知公告=", "" +aLLResponse.getItems());
		
			
			if (adapter.getCount() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("暂时没有数据哦");
			} else {
				noDataLayout.setVisibility(View.GONE);
			}

			// 加载的页码
			currentPage = aLLResponse.getCurrentPage();
			// 总共的条数
			total = aLLResponse.getTotal();
			// Passing the total ends the refresh animation.
			pullListView.onRefreshComplete(aLLResponse.getTotal());
			break;

		// 下拉刷新
		case REQUEST_PULLDOWN:
			ItemResponse pullDownResponse = (ItemResponse) result;
			// Pull-down also replaces the list with page 1, but it leaves the no-data layout as it
			// was.
			itemList.clear();
			itemList.addAll(pullDownResponse.getItems());
			adapter.notifyDataSetChanged();

			currentPage = pullDownResponse.getCurrentPage();
			total = pullDownResponse.getTotal();
			pullListView.onRefreshComplete(pullDownResponse.getTotal());
			break;

		// 上拉加载
		case REQUEST_PULLUP:
			ItemResponse pullUpResponse = (ItemResponse) result;
			// Pull-up appends the new page after the items already shown rather than replacing
			// them.
			itemList.addAll(pullUpResponse.getItems());
			adapter.notifyDataSetChanged();
			currentPage = pullUpResponse.getCurrentPage();
			total = pullUpResponse.getTotal();
			pullListView.onRefreshComplete(pullUpResponse.getTotal());
			break;

		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		// Stops the refresh indicator after a failure so the list can be pulled again. The list
		// contents are kept unchanged.
		pullListView.onRefreshComplete();
	}

}
