/*
 * Lists the newest comments and opens the class activity a tapped comment belongs to. onCreate
 * sends "KJ020014", passing the launching intent's "preReviewId" extra as LastReviewId. Each
 * success builds a new NewCommentAdapter. A tap stores the row index and requests "KJ020020"
 * details for that review's activity id. On success, the first returned Activity opens
 * ClassShowActivityDetial under the "activity" key, and the tapped review is removed from the
 * list. Failures of either request show a toast and the loading layout's retry state. Retry sends
 * only the comment request again.
 */
package com.rallevik.teacher.classshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.NewCommentAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.GetClassActivityResponse;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.Review;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.List;

public class NewCommentActivity extends NetWorkActivity implements AdapterView.OnItemClickListener,LoadingLayoutInterface{
	private static final int REQUEST_COMMLIST = 1;	// 请求最新评论
	private static final int REQUEST_ACT_DETAIL = 2;// 请求活动详情
	@ViewInject(R.id.lv_newCommentList)
	private ListView lv_newCommentList;
	
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	
	private NewCommentAdapter adapter;
	
	private int currentPosition;	// 当前点击的条目索引,从0开始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classshow_comment);
		setTitleText(true, "最新评论");
		setTitleLeftIcon(true, R.drawable.back_btn);
		
		lv_newCommentList.setOnItemClickListener(this);
		getLastCommon();
		
		loadingLayout.setOnRetryClickListener(this);
	}
	
	@OnClick(R.id.titlebar_img_left)
	public void doBack(View v) {
		finish();
	}
	
	private void getLastCommon() {
        GlobleApplication app = GlobleApplication.getInstance();
        String  PersonId=app.getPersonId();
        // getStringExtra returns null when the extra is absent, and that null is sent as
        // LastReviewId.
        String PreReviewId=getIntent().getStringExtra("preReviewId");
        sendConnection("KJ020014",
        		new String[] { "PersonId", "PersonType", "ClassId", "StuPersonId", "LastReviewId" },
                new String[] {  PersonId, "2", GlobleApplication.getInstance().fistClassId, "",PreReviewId },
                REQUEST_COMMLIST, false, NewCommentResponse.class);
        // The loading state stays on until onSuccess or onFailure replaces it.
        loadingLayout.setStatusLoading();
    }
	
	// 点击后请求活动详情,成功后跳到活动详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored because the detail reply arrives later, and onSuccess needs it to know which row
		// to remove.
		currentPosition = position;
		Review acitvity = (Review) parent.getAdapter().getItem(position);
		GlobleApplication app = GlobleApplication.getInstance();
        String personid = app.getPersonId();
        // The final true makes sendConnection's dialog flag true for this request, unlike the
        // comment-list request.
        sendConnection("KJ020020", new String[] { "PersonId", "PersonStype", "ActivityId" }, new String[] { personid, "2",
        		acitvity.getActivityId() }, REQUEST_ACT_DETAIL, true, GetClassActivityResponse.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_COMMLIST:
			NewCommentResponse cmt = (NewCommentResponse) result;
			List<Review> reviewList = cmt.getReviewList();
			// Each successful load builds a new adapter around the returned list, rather than
			// updating the old one.
			adapter = new NewCommentAdapter(this, reviewList);
			lv_newCommentList.setAdapter(adapter);
			loadingLayout.onSuccess(adapter.getCount(),"暂时没有新评论");
			break;
		case REQUEST_ACT_DETAIL:
			GetClassActivityResponse acitivtyList = (GetClassActivityResponse) result;
			if(acitivtyList.getActivityList()!=null && !acitivtyList.getActivityList().isEmpty()){
				Activity bean = acitivtyList.getActivityList().get(0);
				Intent intent = new Intent(this, ClassShowActivityDetial.class);
				intent.putExtra("activity", bean);
				startActivity(intent);
			}
			// Runs whether or not the detail list was empty, so the tapped review leaves the list
			// either way.
			adapter.removeToList(currentPosition);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		// Both request codes reach this same loading layout, so a failed detail request also shows
		// the failure state over the list.
		loadingLayout.onFailure(errMsg);
	}

	@Override
	public void retryOnClick(View v) {
		getLastCommon();
	}
	
	
}
