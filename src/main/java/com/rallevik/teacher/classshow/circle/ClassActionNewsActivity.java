/*
 * Loads the newest comment entries for the logged-in user's class in one request and lists them,
 * and tapping a row opens ClassActionDetailActivity for that entry's activity. onCreate sets the
 * title and listeners and calls getLastCommon, which sends the request and puts the loading layout
 * into its loading state. onSuccess builds a new NewCommentAdapter from the returned messages on
 * every success, replacing any earlier one. onFailure shows the error, and the retry button leads
 * back through getLastCommon.
 */
package com.rallevik.teacher.classshow.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.entity.action.ActionNewResult;
import com.rallevik.teacher.entity.action.ActionNewsEntity;
import com.rallevik.teacher.entity.action.ActionNewsList;
import com.rallevik.teacher.entity.request.NewsCommentRequest;

import java.util.List;

public class ClassActionNewsActivity extends NetWorkActivity implements AdapterView.OnItemClickListener ,LoadingLayoutInterface {
	private static final int
	REQUEST_COMMLIST = 1;
	@ViewInject(R.id.lv_newCommentList)
	private ListView lv_newCommentList;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	private NewCommentAdapter adapter;

	private int currentPosition;// 最近点击的条目位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_action_news);
		
		setTitleText(true, "最新评论");
		setTitleLeftIcon(true, R.drawable.back_btn);
		lv_newCommentList.setOnItemClickListener(this);
		getLastCommon();
		loadingLayout.setOnRetryClickListener(this);
	}
	
	@OnClick(R.id.leftIconLayout)
	public void doBack(View view) {
		finish();
	}

	/**
	 * 获取最新评论信息
	 */
	private void getLastCommon() {
		GlobleApplication application = GlobleApplication.getInstance();
		Person userInfo = application.person;
		NewsCommentRequest newsCommentRequest = new NewsCommentRequest(
				userInfo.getPersonId(), userInfo.getOrgId(), userInfo.getStuClassId(), "");
				sendConnection("ActivityController/CR0005", newsCommentRequest, REQUEST_COMMLIST, false, ActionNewResult.class);
				loadingLayout.setStatusLoading();
	}
	
	/**
	 * Copies the given list into mList, and a null list leaves the adapter empty. The context is
	 * kept for inflating rows.
	 */
	public class NewCommentAdapter extends IBaseAdapter<ActionNewsEntity>{

		private Context context;
		protected DisplayImageOptions options;
		public NewCommentAdapter(Activity context,List<ActionNewsEntity> list){
			this.context = context;
			if (list != null) {
				mList.clear();
				mList.addAll(list);
			}
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ActionNewsEntity review = mList.get(position);
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.item_classaction_news, null);
				holder = new ViewHolder();
				holder.actionNewsHead = (SimpleDraweeView) convertView.findViewById(R.id.actionNewsHead);
				holder.actionNewsName = (TextView) convertView.findViewById(R.id.actionNewsName);
				holder.actionNewsContext = (TextView) convertView.findViewById(R.id.actionNewsContext);
				holder.actionNewsIcon = (ImageView) convertView.findViewById(R.id.actionNewsIcon);
				holder.actionNewsTime = (TextView) convertView.findViewById(R.id.actionNewsTime);
				holder.actionNewsPic = (SimpleDraweeView) convertView.findViewById(R.id.actionNewsPic);
				holder.actionNewsLine = convertView.findViewById(R.id.actionNewsLine);
				convertView.setTag(holder);
			}
			FrecoFactory.getInstance(ClassActionNewsActivity.this.mContext).disPlay(holder.actionNewsHead,review.getPersonUrl());
			holder.actionNewsName.setText(review.getPersonName());
			// Type "1" hides the text and shows the classaction_zan_normal icon. Type "2" shows
			// the comment text and hides the icon. Any other value, including null, shows the
			// classaction_sweet icon. "1".equals(...) keeps a null type from throwing.
			if("1".equals(review.getType())){
				holder.actionNewsContext.setVisibility(View.GONE);
				holder.actionNewsIcon.setVisibility(View.VISIBLE);
				holder.actionNewsIcon.setImageResource(R.drawable.classaction_zan_normal); 
			}else if("2".equals(review.getType())){
				holder.actionNewsContext.setText(review.getContent());
				holder.actionNewsContext.setVisibility(View.VISIBLE);
				holder.actionNewsIcon.setVisibility(View.GONE);
			}else{
				holder.actionNewsContext.setVisibility(View.GONE);
				holder.actionNewsIcon.setVisibility(View.VISIBLE);
				holder.actionNewsIcon.setImageResource(R.drawable.classaction_sweet);
			}
			holder.actionNewsTime.setText(DateFormateUtil.InfoClassShowdateFormat(review.getTime()));
				FrecoFactory.getInstance(ClassActionNewsActivity.this.mContext).disPlay(holder.actionNewsPic,review.getActivityUrl());
			return convertView;
		}
		class  ViewHolder {
			SimpleDraweeView actionNewsHead;
			TextView actionNewsName;
			TextView actionNewsContext;
			ImageView actionNewsIcon;
			TextView actionNewsTime;
			SimpleDraweeView actionNewsPic;
			View actionNewsLine;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPosition = position;
		// The list has no header views, so position matches the adapter index. The detail screen
		// receives the activity, person and stuperson ids of that entry.
		ActionNewsEntity bean = (ActionNewsEntity) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ClassActionDetailActivity.class);
		intent.putExtra("activityId", bean.getActivityId());
		intent.putExtra("personId", bean.getPersonId());
		intent.putExtra("stupersonId", bean.getStupersonId());
		startActivity(intent);
	}
	
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch(where){
		case REQUEST_COMMLIST:
			ActionNewResult listResult = (ActionNewResult) result;
			ActionNewsList actionNewsList = listResult.getResult();
			// A null result still ends loading with a count of 0. A null message array gives an
			// empty adapter, and its count of 0 goes to the loading layout.
			if(actionNewsList!=null){
				List<ActionNewsEntity> reviewList = actionNewsList.getMsgArray();
				adapter = new NewCommentAdapter(this,reviewList);
				lv_newCommentList.setAdapter(adapter);
				loadingLayout.onSuccess(adapter.getCount(), "暂时没有新评论");
			}else{
				loadingLayout.onSuccess(0, "暂时没有新评论");
			}
			
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// On failure the error is shown both as a toast and in the loading layout, which has a
		// retry listener set in onCreate.
		ToastUtil.show(mContext, errMsg);
		loadingLayout.onFailure(errMsg);
	}

	@Override
	public void retryOnClick(View view) {
		getLastCommon();
	}
}
