/*
 * Shows one tab of the home-contact list as a paged, pull-to-refresh list of WorkBook items,
 * querying the server with State "2". onCreate sets up the list gestures and issues the first
 * load. Every query goes through requestData with a request id, and onSuccess uses that id to
 * choose between replacing the adapter's rows and appending a page. currentPage and count are
 * copied from each response and tell the pull-up handler whether another page is available.
 * Selecting a row opens the detail screen with the WorkBook and the host's selected tab index.
 */
package com.rallevik.teacher.homecontact;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ContactAdapter;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.WorkBookResponse;
import com.kids.commonframe.base.util.ToastUtil;

public class HomeUnReleasedFragment extends NetWorkFragment implements
		AdapterView.OnItemClickListener
{

	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;

	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;

	@ViewInject(R.id.noDataText)
	private TextView noDataText;

	private ContactAdapter adapter;
	/**
	 * Page most recently returned; pull-up asks for the one after it.
	 */
	private int currentPage;
	/**
	 * Total reported by the server, checked against adapter rows to see whether paging should
	 * continue.
	 */
	private int count;
	/**
	 * MAIN is the initial or broadcast-driven load, START a pull-down refresh, DEN a next-page
	 * pull-up; onSuccess switches on them.
	 */
	private static final int REQUEST_MAIN = 0x01;
	private static final int REQUEST_START = 0x02;
	private static final int REQUEST_DEN = 0x03;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH allows pull-down to reload page 1 and pull-up to load the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Restarts at page 1 with 10 rows, and the result replaces what is shown.
				requestData(false, REQUEST_START, "1", "10");

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{

				// Example: count 30 with 20 rows loaded and currentPage 2 requests page "3"; at 30
				// rows the check fails and the refresh is closed without a request.
				if (adapter.getCount() < count)
				{
					requestData(false, REQUEST_DEN,
							String.valueOf(currentPage + 1), "10");
				} else
				{
					pullListView.onRefreshComplete(count);
				}

			}
		});

		pullListView.setOnItemClickListener(this);

		adapter = new ContactAdapter(mContext);
		pullListView.setAdapter(adapter);

		// Only this initial load shows a waiting dialog.
		requestData(true, REQUEST_MAIN, "1", "10");

	}

	public void reloadData()
	{
		// Invoked by ListHomeContactActivity's refresh broadcast with position 2; using
		// REQUEST_MAIN also resets the empty-state view.
		requestData(false, REQUEST_MAIN, "1", "10");
	}

	public void requestData(boolean isShowWaitingDialog, int requestId,
			String page, String limit)
	{
		GlobleApplication instance = GlobleApplication.getInstance();
		String persionId = instance.getPersonId();
		String orgid = GlobleApplication.OrgId;
		// Keys and values are paired by index; the person id goes in as PersonId and CurrentId,
		// and State "2" is the only value that differs from the released and pending fragments,
		// which send "3" and "1".
		sendConnection("KJ12114", new String[]
		{ "Page", "RP", "PersonId", "OrgId", "CurrentId", "State", "ClassId" },
				new String[]
				{ page, limit, persionId, orgid, persionId, "2",GlobleApplication.getInstance().fistClassId  },
				requestId, isShowWaitingDialog, WorkBookResponse.class);

	}

	@Override
	public void onSuccess(BaseEntity result, int requestId)
	{
		switch (requestId)
		{
		case REQUEST_MAIN:
			WorkBookResponse mainBookResponse = (WorkBookResponse) result;
			// Only this branch shows or hides the empty-state layout; pull-down results replace
			// rows without changing it.
			adapter.setData(mainBookResponse.getWorkBookList());

			if (adapter.getCount() == 0)
			{
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("暂时没有数据哦");
			} else
			{
				noDataLayout.setVisibility(View.GONE);
			}
			currentPage = mainBookResponse.getCurrentPage();
			count = mainBookResponse.getTotal();
			pullListView.onRefreshComplete(mainBookResponse.getTotal());
			break;
		case REQUEST_START:
			WorkBookResponse startBookResponse = (WorkBookResponse) result;
			adapter.setData(startBookResponse.getWorkBookList());
			currentPage = startBookResponse.getCurrentPage();
			count = startBookResponse.getTotal();
			pullListView.onRefreshComplete(startBookResponse.getTotal());
			break;
		case REQUEST_DEN:
			WorkBookResponse endBookResponse = (WorkBookResponse) result;
			// Appends so rows from earlier pages remain.
			adapter.appendData(endBookResponse.getWorkBookList());
			currentPage = endBookResponse.getCurrentPage();
			count = endBookResponse.getTotal();
			pullListView.onRefreshComplete(endBookResponse.getTotal());
			break;
		}
	}

	@Override
	public void onFailure(String msg, BaseEntity result, int requestId)
	{
		// A failure shows the message and ends the refresh. currentPage and count keep their
		// previous values.
		ToastUtil.show(mContext, msg);
		pullListView.onRefreshComplete(count);
	}

	@Override
	protected int createViewByLayoutId()
	{
		return R.layout.home_activity_lv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Works only when the host is ListHomeContactActivity; otherwise the cast throws
		// ClassCastException.
		ListHomeContactActivity parentActivity = (ListHomeContactActivity) mContext;
		WorkBook workbook = (WorkBook) parent.getAdapter().getItem(position);

		Intent intent = new Intent(mContext, HomeContectsDetailActivity.class);
		intent.putExtra("workBook", workbook);
		// The value is the selected tab in the activity, not the tapped row; the activity's
		// refresh receiver maps "position" 0 to 2 onto its tabs.
		intent.putExtra("position", parentActivity.getCurrentPosition());
		startActivity(intent);
	}

}
