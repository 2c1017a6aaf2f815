/*
 * Shows one class activity's detail in a list fed by ClassActionListAdapter from a single network
 * request, with a comment box and full-screen image and video viewers layered on top. The adapter
 * calls back into the activity to open the comment box and the viewers, and the activity sends
 * comments back through the adapter. showCommEditView stores the review id and person id that
 * sendCommon later passes on, so the box must be opened before a send. Back navigation defers to
 * the two viewer helpers first, and pausing or destroying releases the adapter's video resources.
 */
package com.rallevik.teacher.classshow.circle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.BigPicBaseAdapter;
import com.kids.commonframe.base.BigPicViewHelper;
import com.kids.commonframe.base.BigVideoViewHelper;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.entity.action.ActionDetailEntity;
import com.rallevik.teacher.entity.action.ActionEntity;
import com.rallevik.teacher.entity.action.MaterialEntity;
import com.rallevik.teacher.entity.request.ClassActionDetailRequest;

import io.vov.vitamio.widget.VideoView;

public class ClassActionDetailActivity extends NetWorkActivity implements
		LoadingLayoutInterface, ClassActionListAdapter.ClassActionInterfce,
		BigVideoViewHelper.VideoStatusListener {
	/**
	 * Request code passed to sendConnection and echoed back as "where", so onSuccess can tell the
	 * detail response apart.
	 */
	private static final int REQUEST_MAIN = 1;
	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout loadingLayout;
	@ViewInject(R.id.actionListEditLayout)
	private View actionListEditLayout;
    @ViewInject(R.id.actionListSend)
    private TextView actionListSend;
	@ViewInject(R.id.actionListEdit)
	private EditText actionListEdit;
	private ClassActionListAdapter adapter;
	private Person userInfo;
	private InputMethodManager inputMethodManager;
	private BigPicViewHelper showPicViewHelper;
	private BigImgAdapter bigImgAdapter;
	@ViewInject(R.id.viewPagerLayout)
	private FrameLayout viewPagerLayout;
	@ViewInject(R.id.rootLayout)
	private View rootLayout;
	@ViewInject(R.id.videoView)
	private VideoView videoView;
	@ViewInject(R.id.videoLayout)
	private View videoLayout;
	@ViewInject(R.id.videoRootLayout)
	private View videoRootLayout;
	private BigVideoViewHelper showVideoViewHelper;
	/**
	 * Target of the current reply, stored by showCommEditView and passed unchanged to
	 * sendCommentReq; both stay null until the box is first opened.
	 */
	private String revieId;
	private String reviePerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_action_history);
		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// Pulling is disabled, so the list loads only through setData and retryOnClick, never by a
		// gesture.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

		setTitleLeftIcon(true, R.drawable.back_btn);
		loadingLayout.setOnRetryClickListener(this);
		// 点击任意地方都要收起软键盘
		actionListEditLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommEditView();
				// Returning true consumes the touch on this layout after hiding the box.
				return true;
			}
		});
		// The image adapter is created before BigPicViewHelper because the helper receives it, and
		// both helpers exist before setData so adapter callbacks find them ready.
		bigImgAdapter = new BigImgAdapter(mContext);
		showPicViewHelper = new BigPicViewHelper(ClassActionDetailActivity.this,
				viewPagerLayout, bigImgAdapter, pullListView, rootLayout);
		showVideoViewHelper = new BigVideoViewHelper(this, videoRootLayout, videoLayout, videoView, rootLayout);
		showVideoViewHelper.setOnVideoStatusListener(this);
		setData();
	}

	private void setData() {
		// The logged-in person must already be set on the application, since getPersonId is called
		// on it without a null check.
		userInfo = GlobleApplication.getInstance().person;
		adapter = new ClassActionListAdapter(this, pullListView,
				userInfo.getPersonId());
		adapter.setOnClassActionListener(this);
		pullListView.setAdapter(adapter);
		String studPerName = userInfo.getName();
		setTitleText(true, studPerName);
		adapter.setmStudentId(userInfo.getPersonId(), studPerName,
				userInfo.getStuClassId());
		requestData(false, REQUEST_MAIN, "0", "10");
		// Loading status is shown after the request is sent; onSuccess or onFailure later replaces
		// it.
		loadingLayout.setStatusLoading();
	}

	public void requestData(boolean isBack, int where, String index,
			String pageSize) {
		// getStringExtra gives null when the launching Intent has no "activityId" extra, and that
		// null is still put in the request.
		final String activityId = getIntent().getStringExtra("activityId");
		String personId = userInfo.getPersonId();
		ClassActionDetailRequest params = new ClassActionDetailRequest(activityId, personId, "");
		// The reply is parsed as ActionDetailEntity and delivered to onSuccess or onFailure with
		// the same where code.
		sendConnection("ActivityController/CR0006", params, where, isBack,
				ActionDetailEntity.class);
	}


	@OnClick(R.id.titleLeftLayout)
	public void onDoBack(View moreView) {
		// Finishes only when both showPager calls return false; because of short-circuiting, the
		// video helper is asked only when the image helper returns false.
		if (!showPicViewHelper.showPager() && !showVideoViewHelper.showPager()) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because adapter is assigned in setData and may not exist yet.
		if (adapter != null) {
			// 停止视频播放
			adapter.destoryVideoRes();
		}
	}

	@OnClick(R.id.actionListSend)
	public void sendCommon(View view){
		String commonText = actionListEdit.getText().toString();
		// isEmpty checks only length, so whitespace-only text passes and is sent.
		if(TextUtils.isEmpty(commonText)){
			ToastUtil.show(mContext, "评论不能为空");
			return;
		}
		// The ids come from the latest showCommEditView call, so the comment goes to whichever
		// item opened the box most recently.
		adapter.sendCommentReq(commonText, revieId, reviePerId);
	}
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_MAIN:
			// The cast matches the ActionDetailEntity class given to sendConnection for
			// REQUEST_MAIN.
			ActionDetailEntity mainResponse = (ActionDetailEntity) result;
			ActionEntity mainBookResponse = mainResponse.getResult();
			// The single ActionEntity result is appended as the adapter's content.
			adapter.append(mainBookResponse);
			// Passes the adapter's item count together with the no-data text and icon.
			loadingLayout.onSuccess(adapter.getCount(), "暂时没有数据哦",
					R.drawable.loading_layout_nodata);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// Every failure, whatever its request code, shows a toast and switches the loading layout
		// to the no-network icon.
		ToastUtil.show(mContext, errMsg);
		loadingLayout.onFailure(errMsg, R.drawable.loading_layout_nowifi);
	}

	@Override
	public void retryOnClick(View view) {
		loadingLayout.setStatusLoading();
		// Repeats the initial request with the same code, so its result reaches the REQUEST_MAIN
		// branch.
		requestData(false, REQUEST_MAIN, "0", "10");
	}

	@Override
	public void showCommEditView(final String hintText,String revield,String reviPerId) {
		// Ids are stored before the box shows, so a send from this box targets the matching
		// review.
		revieId = revield;
		reviePerId = reviPerId;
		// 清空内容
		actionListEdit.setText("");
		// 展示出自己来
		actionListEditLayout.setVisibility(View.VISIBLE);
		// 获取焦点
		actionListEdit.requestFocus();
		// 更改输入框提示
		actionListEdit.setHint(hintText);
		// Fetched once on first open and kept; hideCommEditView relies on it being set.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// 弹出键盘操作,需要延迟一段时间弹出
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				inputMethodManager.showSoftInput(actionListEdit, 0);
			}
		}, 100);
	}

	private void hideCommEditView() {
		// Acts only while the box is visible, so repeated calls do nothing.
		if (actionListEditLayout.getVisibility() == View.VISIBLE) {
			actionListEdit.clearFocus();
			// 将输入框和键盘同时收起来
			actionListEditLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(actionListEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void sendCommFinish() {
		// Clears the text, then hides the box and keyboard.
		actionListEdit.setText("");
		hideCommEditView();
	}

	@Override
	public void clickHeadView(View view, ActionEntity actionEntity) {

	}

	@Override
	public void onImageClickListenre(View view, int position, String imgUrl,
			String normalImgUrl, int picPostion) {
		// Loads every material of the tapped list item into the pager, then zooms from the tapped
		// thumbnail to picture picPostion.
		bigImgAdapter.setData(adapter.getList().get(position)
				.getMaterialArray());
		showPicViewHelper.zoomImageFromThumb(view, picPostion);
	}

	@Override
	public void onVideoClickListener(View v, int position, String videoPath,
			String firstImg) {
		// The helper later reports this position back through the VideoStatusListener callbacks
		// below.
		showVideoViewHelper.zoomImageFromThumb(v, position, videoPath,
				firstImg);
	}

	/**
	 * Feeds the pager from MaterialEntity items: getMaterialUrl for the full image and
	 * getThumbnailUrl for the low-resolution one.
	 */
	private class BigImgAdapter extends BigPicBaseAdapter<MaterialEntity> {
		public BigImgAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public String getImgUrl(int position) {
			return mList.get(position).getMaterialUrl();
		}

		@Override
		public String getImglowResUri(int position) {
			return mList.get(position).getThumbnailUrl();
		}

		@Override
		public void zoomInHome(View thumbView) {
			// Uses the outer helper, which onCreate assigns right after creating this adapter.
			showPicViewHelper.zoomInHome(thumbView);
		}
	}

	@Override
	public void videoViewOpen(int position, long currentPosition) {
	}

	/**
	 * Forwards the row position and playback time to the adapter; videoViewOpen and
	 * videoViewClosed do nothing.
	 */
	@Override
	public void videoViewClose(int position, long currentPosition) {
		//视频返回键退出
		adapter.setVideoViewShow(position, currentPosition);
	}

	/**
	 * Hides the list row's own video view for this position once full screen is up.
	 */
	@Override
	public void videoViewOpened(int position, long currentPosition) {
		//视频全屏开启时候的回调
		adapter.setVideoViewGone(position);
	}

	@Override
	public void videoViewClosed(int position, long currentPosition) {
		//视频全屏关闭的时候的回调
	}

	@Override
	public void onBackPressed() {
		// Same rule as onDoBack: the activity closes only when neither viewer handles the press.
		if (!showPicViewHelper.showPager() && !showVideoViewHelper.showPager() ) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Video resources are released on every pause as well as on destroy, so leaving the screen
		// stops playback.
		if (adapter != null) {
			// 停止视频播放
			adapter.destoryVideoRes();
		}
	}
}
