/*
 * Shows one feedback entry passed in through the intent and, when that entry has an unread reply,
 * tells the server it has been read. onCreate reads the intent in initData before initView fills
 * the views, so the views depend on the entry loaded first. A successful read request posts a
 * FeedBackReaderEvent holding the list position received in the intent, which the list screen uses
 * to clear its unread marker.
 */
package com.rallevik.teacher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.beans.FeedBackInfo;
import com.rallevik.teacher.beans.FeedBackReadReqEntity;
import com.rallevik.teacher.event.FeedBackReaderEvent;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDetailActivity extends NetWorkActivity {

	@ViewInject(R.id.feedback_detail_title)
	private TextView tvDetailTitle;
	@ViewInject(R.id.feedback_detail_time)
	private TextView tvDetailTime;

	@ViewInject(R.id.feedback_detail_content)
	private TextView tvDetailContent;
	@ViewInject(R.id.feedback_detail_content_time)
	private TextView tvDetailContentTime;

	@ViewInject(R.id.feedback_detail_contentlayout)
	private LinearLayout fdContentLayout;
	
	@ViewInject(R.id.feedback_detail_replayName)
	private TextView tvReplayName;
	
	/**
	 * Request code passed to sendConnection and matched again in onSuccess to recognise the answer
	 * to the read request.
	 */
	public static final int REQUEST_FEEDBACK_READER=1;
	
	FeedBackInfo feedBackInfo = null;
	
	/**
	 * invalid position
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleText(true, "反馈详情");
		
		// initData must run first because initView reads the feedBackInfo it sets; with no entry
		// in the intent, initView leaves every view as the layout defines it.
		initData();
		initView();
	}

	
	
	/**
	 * init data from intent.
	 */
	private void initData(){
		Intent intent = getIntent();
		if (null!=intent) {
			feedBackInfo = (FeedBackInfo) intent.getSerializableExtra("feedbackinfo");
			// -1 is kept when no position was passed, and the list screen ignores events carrying
			// -1.
			position = intent.getIntExtra("position", -1);
			
			// mark as read
			if (null!=feedBackInfo) {
				FeedBackReadReqEntity feedBackRead=new FeedBackReadReqEntity();
				feedBackRead.setId(feedBackInfo.getFdId());
				// if has reply,and readStatus=0,set it is readed by useer.
				if ("1".equals(feedBackInfo.getReplyStatus()) && "0".equals(feedBackInfo.getReadStatus())) {
					// The false argument sits in the slot the list screen uses for showDialog.
					sendConnection("LoginController/readFeedback", feedBackRead, REQUEST_FEEDBACK_READER,false,BaseEntity.class);
				}
			}
		}
	}


	/**
	 * init view for page.
	 */
	private void initView(){
		if (null!=feedBackInfo) {
			if (!TextUtils.isEmpty(feedBackInfo.getContent())) {
				tvDetailTitle.setText(feedBackInfo.getContent());
			}
			if (!TextUtils.isEmpty(feedBackInfo.getCreateDate())) {
				tvDetailTime.setText(feedBackInfo.getCreateDate());
			}

			// Reply name and date are set only together with a non-empty reply text; otherwise the
			// whole reply block is hidden.
			if (!TextUtils.isEmpty(feedBackInfo.getReplyContent())) {
				tvDetailContent.setText(feedBackInfo.getReplyContent());
				tvReplayName.setText(feedBackInfo.getReplyPname());
				tvDetailContentTime.setText(feedBackInfo.getReplyDate());
				fdContentLayout.setVisibility(View.VISIBLE);
			} else {
				fdContentLayout.setVisibility(View.GONE);
			}

		}

	}

	@OnClick(R.id.title_bt_id)
	public void doBack(View v) {
		finish();
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_FEEDBACK_READER:
			// Posted only after the server reports success, so a failed read request leaves the
			// list's unread marker unchanged.
			EventBus.getDefault().post(new FeedBackReaderEvent(position));
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// A failure only shows the message; no event is posted and the entry stays unread on the
		// list.
		ToastUtil.show(mContext, errMsg);
	}
}
