/*
 * Shows a paged list of kindergarten news items fetched with the "KJ06001" request, ten per page,
 * and opens a web detail page when a row is tapped. onCreate sends the first load. Pull-down
 * reloads page 1. Pull-up asks for page currentPage + 1, but only while fewer rows are shown than
 * the server's reported total. onSuccess routes each reply by its request code: the two first-page
 * codes go to setData and save the top item's id to preferences, while the next-page code goes to
 * appendData. Every successful reply updates currentPage and count, which the pull-up check reads.
 */
package com.rallevik.teacher.classshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.base.WebViewActivity;
import com.rallevik.teacher.bean.ExtFiles;
import com.rallevik.teacher.bean.OrgAction;
import com.rallevik.teacher.bean.OrgActionList;
import com.rallevik.teacher.utils.SpUtils;
import com.kids.commonframe.base.util.ToastUtil;

public class OrgActionListActivity extends NetWorkActivity implements LoadingLayoutInterface,AdapterView.OnItemClickListener{
		@ViewInject(R.id.pullListView)
		private  PullToRefreshListView pullListView;
		@ViewInject(R.id.loadingLayout)
		private LoadingLayout loadingLayout;
		private OrgActiconAdapter  adapter;
		/**
		 * Page number from the last successful reply; the next-page request sends this value plus
		 * one.
		 */
		private int currentPage;
		/**
		 * Total item count reported by the server; pull-up loads more only while the adapter holds
		 * fewer rows than this, and onFailure passes it back to the list.
		 */
		private int count;
		/**
		 * Request codes are passed to sendConnection as where and come back in onSuccess to pick
		 * between replacing and appending the list.
		 */
		private static final int REQUEST_MAIN = 1;
		private static final int REQUEST_START = 2;
		private static final int REQUEST_DEN = 3;
		
		/**
		 * Base addresses for the detail page; onItemClick picks one from the first letter of the
		 * saved username, then appends the item id and type.
		 */
		private String kurl = "http://203.0.113.1:7001/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
		private String surl = "http://203.0.113.2:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";
		private String turl = "http://203.0.113.3:7005/frontApp/nlAction!queryKJDetail.action?model.ItemId=";	
		 
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_orgaction_list);
			setTitleLeftIcon(true, R.drawable.back_btn);
			setTitleText(true, "幼儿园动态");
			
			pullListView.setPullToRefreshOverScrollEnabled(false);
			pullListView.setScrollingWhileRefreshingEnabled(true);
			// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
			// page.
			pullListView.setMode(PullToRefreshBase.Mode.BOTH);

			adapter = new OrgActiconAdapter(this);
			pullListView.setAdapter(adapter);
			loadingLayout.setOnRetryClickListener(this);
			// The first load asks for page "1" with size "10"; setRefreshing shows the indicator
			// while it runs.
			requestData(false, REQUEST_MAIN, "1", "10");
			pullListView.setRefreshing(true);
			pullListView.setOnItemClickListener(this);

			/**
			 * 监听下拉刷新事件监听
			 */
			pullListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Update the LastUpdatedLabel 
							String label = DateUtils.formatDateTime(
									mContext,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);

							requestData(false, REQUEST_START, "1", "10");
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// With 20 rows shown and a total of 20, no request is sent; with a
							// total of 35 and currentPage 2, page "3" is requested.
							if (adapter.getCount()<count) {
								requestData(false, REQUEST_DEN,
										String.valueOf(currentPage + 1), "10");
							}
						}

					});

		}

		@OnClick(R.id.titleLeft)
		public void doBack(View v) {
			finish();
		}

		/**
		 * Same request as the first load; retryOnClick calls it after a failure.
		 */
		public void reloadData() {
			requestData(false, REQUEST_MAIN, "1", "10");
		}

		/**
		 * start is sent as CurrPage and limit as PageSize; PersonType "2" and FilterType "3" are
		 * fixed, and the reply is parsed as OrgActionList.
		 */
		public void requestData(boolean showDialog, int where, String start,
				String limit) {
			GlobleApplication application = GlobleApplication.getInstance();
			String persionId = application.getPersonId();
			String schId = GlobleApplication.OrgId;
			adapter.getList();
			// The where code travels with the request and is handed back to onSuccess or
			// onFailure, so each reply knows which load it answers.
			sendConnection("KJ06001",
					new String[] { "CurrPage", "PageSize", "PersonId",
					"PersonType", "FilterType" },
					new String[] { start, limit, persionId,
					"2", "3" }, where, showDialog, OrgActionList.class);
		}

		@Override
		public void onSuccess(BaseEntity result, int where) {
			switch (where) {
			case REQUEST_MAIN:
				// 初次加载
				OrgActionList mainBookResponse = (OrgActionList) result;
				adapter.setData(mainBookResponse.getItems());
				// Passes the row count and the empty-list message to the status layout after the
				// first load.
				loadingLayout.onSuccess(adapter.getCount(), "暂时没有动态哦");
				currentPage = mainBookResponse.getCurrentPage();
				count = mainBookResponse.getTotal();
				pullListView.onRefreshComplete(mainBookResponse.getTotal());
				// The saved id is refreshed only by first-page loads, so it always reflects the
				// top of page 1, never an appended page.
				saveNewId();
				break;
			case REQUEST_START:
				// 查询新
				OrgActionList startBookResponse = (OrgActionList) result;
				adapter.setData(startBookResponse.getItems());
				currentPage = startBookResponse.getCurrentPage();
				count = startBookResponse.getTotal();
				pullListView.onRefreshComplete(startBookResponse.getTotal());
				saveNewId();
				break;
			case REQUEST_DEN:
				// 查询下一页
				OrgActionList endBookResponse = (OrgActionList) result;
				adapter.appendData(endBookResponse.getItems());
				currentPage = endBookResponse.getCurrentPage();
				count = endBookResponse.getTotal();
				pullListView.onRefreshComplete(endBookResponse.getTotal());
				break;
			}
		}
		
		/**
		 * 保存最新动态ID
		 */
		private void saveNewId(){
			  // On an empty list nothing is written, and the previously saved id stays in
			  // preferences.
			  if(!adapter.getList().isEmpty()){
		    		 SpUtils.setParam(this,"org_act_lastid", adapter.getList().get(0).getId());
		    	 }
		}

		@Override
		public void onFailure(String errMsg, BaseEntity result, int where) {
			ToastUtil.show(mContext, errMsg);
			loadingLayout.onFailure(errMsg);
			// A failure leaves the rows as they are and ends the refresh with the last known
			// total.
			pullListView.onRefreshComplete(count);
		}

		@Override
		public void retryOnClick(View v) {
			loadingLayout.setStatusLoading();
			reloadData();
		}

		/**
		 * Binds OrgAction items to item_org_action rows, reusing recycled rows through a
		 * ViewHolder kept in the view tag.
		 */
		public class OrgActiconAdapter extends IBaseAdapter<OrgAction>{
			public Context context;
			protected DisplayImageOptions options;
			
			public OrgActiconAdapter(Activity context){
				this.context = context;
				initImageLoader(context);
			}
			private void initImageLoader(Context context) {
				// One options object is shared by all rows: the same placeholder is used while
				// loading, for an empty address and on failure, images are cached in memory and on
				// disk, and they are decoded as RGB_565.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								R.drawable.temp_album2)
								.showImageForEmptyUri(
										R.drawable.temp_album2)
										.showImageOnFail(
												R.drawable.temp_album2)
												.resetViewBeforeLoading(true)
												.cacheOnDisk(true).cacheInMemory(true)
												.imageScaleType(ImageScaleType.EXACTLY)
												.bitmapConfig(Bitmap.Config.RGB_565).build();
			}
			@Override
			protected View getExView(int position, View convertView,
					ViewGroup parent) {
				OrgAction bean = mList.get(position);
				ViewHolder holder;
				// A row is inflated only when no recycled view is given; otherwise its holder is
				// read back from the tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(context, R.layout.item_org_action,	null);
					holder.orgActionTime = (TextView) convertView.findViewById(R.id.orgActionTime);
					holder.orgActionTitle = (TextView) convertView.findViewById(R.id.orgActionTitle);
					holder.orgActionTag = (TextView) convertView.findViewById(R.id.orgActionTag);
					holder.orgActionImg = (ImageView) convertView.findViewById(R.id.orgActionImg);
					holder.orgActionContext = (TextView) convertView.findViewById(R.id.orgActionContext);
					holder.orgActionDetail = (LinearLayout) convertView.findViewById(R.id.orgActionDetail);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.orgActionTime.setText(bean.getCreateDate());
				holder.orgActionTitle.setText(bean.getTitle());
				// Visibility is set in both branches because a recycled row may still carry GONE
				// from an item without a tag.
				if (TextUtils.isEmpty(bean.getTagName())) {
					holder.orgActionTag.setVisibility(View.GONE);
				} else {
					holder.orgActionTag.setVisibility(View.VISIBLE);
					holder.orgActionTag.setText(bean.getTagName());
				}
				String degest = bean.getDigest();
				if (TextUtils.isEmpty(degest)) {
					holder.orgActionContext.setVisibility(View.GONE);
				} else {
					holder.orgActionContext.setVisibility(View.VISIBLE);
					holder.orgActionContext.setText("【摘要】" + bean.getDigest());
				}
				// Only the first attached file is checked, and only a stype of "1" gives an image.
				// For example, files [stype "2", stype "1"] leave imgUrl empty.
				String imgUrl = "";
				if (bean.getFilesList() != null && !bean.getFilesList().isEmpty()){
					ExtFiles file = bean.getFilesList().get(0);
					if ("1".equals(file.getStype())) {
						imgUrl= file.getUrl();
					}
				}
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.orgActionImg, options);
				
				return convertView;
			}
			
			private class ViewHolder {
				TextView orgActionTime;
				TextView orgActionTitle;
				TextView orgActionTag;
				ImageView orgActionImg;
				TextView orgActionContext;
				LinearLayout orgActionDetail;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked item is read from the parent's adapter at the clicked position.
			Adapter  adpter =  parent.getAdapter();
			OrgAction bean = (OrgAction) adpter.getItem(position);
			String username = SpUtils.getUserName(mContext);
			String url;
			// 根据登录用户名选择详情页地址
			if (!TextUtils.isEmpty(username) && username.substring(0, 1).equalsIgnoreCase("d")) {
				url = kurl;
			} else if (!TextUtils.isEmpty(username) && username.substring(0, 1).equalsIgnoreCase("t")) {
				url = turl;
			} else {
				url = surl;
			}
			// For id 57 and type 2, this appends "57&model.ItemType=2" to the chosen base address.
			url = url + bean.getId() + "&model.ItemType=" + bean.getType();
			LogUtils.i(url);
			Intent intent = new Intent(mContext, WebViewActivity.class);
			// The address and page title are handed to WebViewActivity as extras.
			intent.putExtra("key_web_url", url);
			intent.putExtra("key_web_title", "内容详情");
			mContext.startActivity(intent);
		}

}
