/*
 * Lists the current user's feedback entries page by page, with pull-down refresh and pull-up
 * paging, and opens each entry in FeedbackDetailActivity. Every load goes through requestData with
 * a request code, and onSuccess uses that code to decide whether the page replaces the adapter's
 * data (main load and pull-down) or is appended to it (pull-up). pageIndex and count are shared by
 * all requests: onFlip moves pageIndex on after each non-empty page, and restPagination sets it
 * back to 1 before a full reload. While registered on the EventBus, the screen receives read
 * events from the detail screen and repaints the matching row.
 */
package com.rallevik.teacher.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.beans.FeedBackInfo;
import com.rallevik.teacher.beans.FeedBackListRepEntity;
import com.rallevik.teacher.beans.FeedBackListReqEntity;
import com.rallevik.teacher.event.FeedBackReaderEvent;
import com.rallevik.teacher.utils.GloableParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackListActivity extends NetWorkActivity implements
		LoadingLayoutInterface, AdapterView.OnItemClickListener {

	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;

	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;

	private FeedbackAdapter adapter;

	/**
	 * Page size and 1-based page number sent with every request; pageIndex only grows in onFlip
	 * and only falls back to 1 in restPagination.
	 */
	private int count = 10;
	private int pageIndex = 1;
	private List<String> sss = new ArrayList<String>();

	/**
	 * 主请求
	 */
	private static final int REQUEST_MAIN = 1;
	/**
	 * 头部数据刷新
	 */
	private static final int REQUEST_START = 2;
	/**
	 * 底部数据追加
	 */
	private static final int REQUEST_END = 3;

	/**
	 * Built once in initData with a fixed person type and the logged-in user's phone; each request
	 * only overwrites its page fields.
	 */
	private FeedBackListReqEntity feedBackListReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so read events posted while the detail
		// screen is on top still reach this screen.
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_feedback_list);
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleText(true, "意见反馈");

		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables both callbacks of the refresh listener set below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new FeedbackAdapter(this);
		pullListView.setAdapter(adapter);

		loadingLayout.setOnRetryClickListener(this);

		pullListView.setOnItemClickListener(this);

		initData();
		loadData();

		pullListView.setRefreshing(true);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						restPagination();
						
						// Pagination is reset first, so this request always asks for page 1, and
						// REQUEST_START replaces the whole list.
						requestData(false, REQUEST_START, String.valueOf(pageIndex), String.valueOf(count));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Asks for the page after the last non-empty one, e.g. page 3 after two
						// non-empty pages; REQUEST_END appends it.
						requestData(false, REQUEST_END, String.valueOf(pageIndex), String.valueOf(count));
					}
				});
	}

	

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	public void initData() {
		feedBackListReq = new FeedBackListReqEntity();
		feedBackListReq.setPersonType("2");
		feedBackListReq.setPhone(GloableParams.USERNAME);
	}

	@OnClick(R.id.title_bt_id)
	public void doBack(View view) {
		finish();
	}

	@OnClick(R.id.feedback_submit_bt)
	public void doSubmit(View view) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivityForResult(intent, 1000);
	}

	public void loadData() {
		requestData(false, REQUEST_MAIN, String.valueOf(pageIndex),
				String.valueOf(count));
	}

	public void requestData(boolean showDialog, int where, String offset,
			String limit) {
		// With no request entity built yet, nothing is sent and no callback follows.
		if (null != feedBackListReq) {
			// The offset argument carries a page number, not an item offset, and goes into the
			// page-count field.
			feedBackListReq.setPageCount(offset);
			feedBackListReq.setPageSize(limit);

			sendConnection("LoginController/feedback", feedBackListReq, where,
					showDialog, FeedBackListRepEntity.class);
		}
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_MAIN:
			FeedBackListRepEntity feedBackListRepMain = (FeedBackListRepEntity) result;
			adapter.setData(feedBackListRepMain.getData());
			// Only the main load updates the loading layout; it receives the item count, so an
			// empty result can show the prompt text and icon instead of the list.
			loadingLayout.onSuccess(
					adapter.getCount(),
					"亲，感谢您对互动宝宝产品的关注\n请点击下方按钮进行意见反馈",
					R.drawable.feedback_icon);
			onFlip(feedBackListRepMain.getData());
			break;
		case REQUEST_START:
			FeedBackListRepEntity feedBackListRepStart = (FeedBackListRepEntity) result;
			adapter.setData(feedBackListRepStart.getData());
			onFlip(feedBackListRepStart.getData());
			break;
		case REQUEST_END:
			FeedBackListRepEntity feedBackListRepEnd = (FeedBackListRepEntity) result;
			adapter.appendData(feedBackListRepEnd.getData());
			onFlip(feedBackListRepEnd.getData());
			break;
		default:
			break;
		}

	}

	/**
	 * Ends the pending refresh and advances paging: a non-empty page moves pageIndex on by one,
	 * while an empty or null page leaves it as it is, so the next pull-up asks for the same page
	 * again. The value handed to onRefreshComplete is Integer.MAX_VALUE after a non-empty page and
	 * the adapter's item count otherwise.
	 */
	public void onFlip(List<FeedBackInfo> pushInfos) {
		if (pushInfos != null && pushInfos.size() > 0) {
			pageIndex++;
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
		} else {
			pullListView.onRefreshComplete(adapter.getCount());
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		loadingLayout.onFailure(errMsg);
		// The pending refresh is ended on failure too, so the list can be pulled again; pageIndex
		// is left unchanged.
		pullListView.onRefreshComplete(adapter.getCount());
	}

	@Override
	public void retryOnClick(View v) {
		loadingLayout.setStatusLoading();
		// Retry starts over from page 1 as a main load, which replaces the data and updates the
		// loading layout.
		restPagination();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, FeedbackDetailActivity.class);
		// Adapter items sit one row after the list view positions, so the item is read at position
		// - 1, while the raw list position is passed to the detail screen and comes back in the
		// read event.
		FeedBackInfo feedBackInfo = (FeedBackInfo) adapter
				.getItem(position - 1);

		Bundle bundle = new Bundle();
		bundle.putSerializable("position", position);
		bundle.putSerializable("feedbackinfo", feedBackInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFeedBackReaderEvent(FeedBackReaderEvent event) {

		// -1 means the detail screen received no position.
		if (event.position != -1) {
			adapter.updateView(event.position);
		}
	}

	/**
	 * Returns paging to the first page of 10 items; called before each full reload.
	 */
	public void restPagination() {
		this.count = 10;
		this.pageIndex = 1;
	}

	public class FeedbackAdapter extends IBaseAdapter<FeedBackInfo> {
		public Context context;

		public FeedbackAdapter(Context context) {
			this.context = context;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			// Reuses the ViewHolder stored as convertView's tag, so findViewById runs only for
			// newly inflated rows.
			FeedBackInfo bean = mList.get(position);
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_feedback, null);

				holder.feedBackTitle = (TextView) convertView
						.findViewById(R.id.item_feedback_title);
				holder.feedBackTime = (TextView) convertView
						.findViewById(R.id.item_feedback_time);
				holder.isReaderIcon = (TextView) convertView
						.findViewById(R.id.feedback_hint_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.feedBackTitle.setText(bean.getContent());
			holder.feedBackTime.setText(bean.getCreateDate());
			setReaderState(holder,bean);

			return convertView;
		}

		/**
		 * 点击某一项时，刷新该项
		 * 
		 * @param itemIndex
		 */
		public void updateView(int itemIndex) {
			// 1.得到第一个可见的position
			int visiblePosition = pullListView.getRefreshableView()
					.getFirstVisiblePosition();
			// 2.根据iter得到要更新的item的view
			View view = pullListView.getRefreshableView().getChildAt(itemIndex- visiblePosition);
			// getChildAt counts from the first visible row, e.g. list position 5 with first
			// visible position 3 gives child 2; a row that is off screen gives null and is left
			// alone.
			if (null!=view) {
				FeedBackInfo feedBackInfo=(FeedBackInfo) getItem(itemIndex - 1);
				// Marking the data item read keeps the row correct when getExView later rebuilds
				// it.
				feedBackInfo.setReadStatus("1");
				ViewHolder holder=(ViewHolder) view.getTag();
				setReaderState(holder, feedBackInfo);
			}
		}
		
		private class ViewHolder {
			TextView feedBackTitle;
			TextView feedBackTime;
			TextView isReaderIcon;
		}
		
		/**
		 * Chooses the marker and the title colour: an unread reply shows the marker with the
		 * unread colour, a read reply hides it with the read colour, and an entry with no reply
		 * hides it but keeps the unread colour.
		 */
		private void setReaderState(ViewHolder holder,FeedBackInfo bean){
			if (null!=holder) {
				// if has reply,and readStatus=0,show has new 
				if ("1".equals(bean.getReplyStatus()) && "0".equals(bean.getReadStatus())) {
					holder.isReaderIcon.setVisibility(View.VISIBLE);
					holder.feedBackTitle.setTextColor(FeedbackListActivity.this.mContext.getResources().getColor(R.color.feedback_unreader));
				}else if ("1".equals(bean.getReplyStatus()) && "1".equals(bean.getReadStatus())) {
					holder.isReaderIcon.setVisibility(View.GONE);
					holder.feedBackTitle.setTextColor(FeedbackListActivity.this.mContext.getResources().getColor(R.color.feedback_reader));
				}else{
					holder.isReaderIcon.setVisibility(View.GONE);
					holder.feedBackTitle.setTextColor(FeedbackListActivity.this.mContext.getResources().getColor(R.color.feedback_unreader));
				}
			}
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 10001 carrying feedback=true triggers a reload; the request code
		// is not checked.
		if (resultCode==10001 && null!=data) {
			boolean isFeedback= data.getBooleanExtra("feedback", false);
			if (isFeedback) {
				pullListView.setRefreshing(true);
				// Jumps to the top and reloads page 1 through the main request, which replaces the
				// old list.
				pullListView.getRefreshableView().setSelectionAfterHeaderView();
				restPagination();
				loadData();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
