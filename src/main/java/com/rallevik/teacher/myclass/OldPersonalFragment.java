/*
 * Loads a student's contact book page by page through the "KJ12114" request and shows it in a
 * pull-to-refresh list with a footer and an empty-state message. onCreate wires the list, then
 * makes the first request. Pulling the list, or calling reloadData, requests page 1 of 10 again.
 * The request code comes back to onSuccess as where and decides whether the page replaces the
 * list, also ends a pull refresh, or is appended. currentPage and count are refreshed from every
 * successful response.
 */
package com.rallevik.teacher.myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.base.view.IPullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ContactAdapter;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.bean.WorkBookResponse;
import com.kids.commonframe.base.util.ToastUtil;

	/**
	 * 家园联系册
	 */
	@SuppressLint("ValidFragment")
	public class OldPersonalFragment extends NetWorkFragment implements
			AdapterView.OnItemClickListener {
		/**
		 * Request codes returned as where: MAIN for the first load and reloads, START for a pull
		 * refresh, DEN for an appended page.
		 */
		private static final int REQUEST_MAIN = 0x01;
		private static final int REQUEST_START = 0x02;
		private static final int REQUEST_DEN = 0x03;
		/**
		 * These injected views are dereferenced straight after super.onCreate, so they must be
		 * filled in by then.
		 */
		@ViewInject(R.id.pullListView)
		private IPullToRefreshListView pullListView;
		@ViewInject(R.id.noDataLayout)
		private View noDataLayout;
		@ViewInject(R.id.noDataText)
		private TextView noDataText;
		
		private StuInfo currentStuInfo;
		private Context context;

		private ContactAdapter adapter;
		private int currentPage;
		private int count;
		private GlobleApplication gloableapp;

		public OldPersonalFragment(Context context, StuInfo currentStuInfo){
			this.currentStuInfo = currentStuInfo;
			this.context = context;
			gloableapp = GlobleApplication.getInstance();
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			pullListView.setPullToRefreshOverScrollEnabled(false);
			pullListView.setScrollingWhileRefreshingEnabled(true);
			pullListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							// A pull refresh always restarts at page 1 with 10 rows, so the list
							// is replaced rather than extended.
							requestData(false, REQUEST_START, "1", "10");
						}
					});
			pullListView.setOnItemClickListener(this);
			adapter = new ContactAdapter(mContext);
			pullListView.setAdapter(adapter);
			// The first load uses the MAIN code, so an empty result shows the no-data message.
			requestData(true, REQUEST_MAIN, "1", "10");
		}

		public void reloadData() {
			requestData(false, REQUEST_MAIN, "1", "10");
		}

		public void requestData(boolean pro, int what, String start, String limit) {
			String api = "KJ12114";
			GlobleApplication instance = GlobleApplication.getInstance();
			String persionId = currentStuInfo.getPersonId();
			String schoolId = instance.OrgId;
			String[] params = { "Page", "RP", "PersonId", "OrgId", "CurrentId" };
			// start and limit go out as Page and RP, and the student's person id fills both
			// PersonId and CurrentId.
			String[] values = { start, limit, persionId, schoolId, persionId };
			// 请求联系册
			sendConnection(api, params, values, what, false, WorkBookResponse.class);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

		@Override
		public void onSuccess(BaseEntity result, int where) {
			WorkBookResponse response;
			switch (where) {
			case REQUEST_MAIN:
				response = (WorkBookResponse) result;
				// Replaces the rows, then sizes the footer from the shown count against the server
				// total.
				adapter.setData(response.getWorkBookList());
				pullListView
						.initFooterView(adapter.getCount(), response.getTotal());
				// Only this path toggles the no-data layout; a pull refresh leaves it as it was.
				if (adapter.getCount() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText("暂时没有数据哦");
				}else {
					noDataLayout.setVisibility(View.GONE);
				}
				currentPage = response.getCurrentPage();
				count = response.getTotal();
				break;
			case REQUEST_START:
				response = (WorkBookResponse) result;
				adapter.setData(response.getWorkBookList());
				// Same replacement as MAIN, plus ending the pull indicator.
				pullListView.onRefreshComplete();
				pullListView.initFooterView(adapter.getCount(), response.getTotal());
				currentPage = response.getCurrentPage();
				count = response.getTotal();
				break;
			case REQUEST_DEN:
				response = (WorkBookResponse) result;
				// Adds the page after the existing rows and lets the footer compare against the
				// total.
				adapter.appendData(response.getWorkBookList());
				currentPage = response.getCurrentPage();
				count = response.getTotal();
				pullListView.onFooterRefreshComplete(response.getTotal());
				break;
			default:
				break;
			}

		}

		@Override
		public void onFailure(String errMsg, BaseEntity result, int where) {
			// On failure a toast is shown and the refresh ends. The list and the paging state stay
			// unchanged.
			ToastUtil.show(mContext, errMsg);
			pullListView.onRefreshComplete();
		}

		@Override
		protected int createViewByLayoutId() {
			return R.layout.home_activity_lv;
		}

	}
