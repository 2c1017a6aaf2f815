/*
 * Binds the class-circle feed: each ActionEntity becomes a list row whose layout depends on how
 * many images it carries, or on whether it holds a single video. Each row then gets its header,
 * text, images, candy, praise and comment summaries and a send-state banner. Row views live in a
 * ViewHolder that is also stored on the entity, so network replies, video downloads and service
 * calls that arrive later update that same row. Row and popup actions first record
 * currentPosition, and currentReview for comments, then send a request tagged with a REQUEST_
 * code. onSuccess and onFailure use that tag and currentPosition to patch the entity and redraw
 * its views. Videos are cached in a local folder and played inline, and the previously played row
 * is torn down before a new one starts.
 */
package com.rallevik.teacher.classshow.circle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.util.net.NetWorkHelper;
import com.kids.commonframe.base.util.net.NetWorkHelper.NetWorkCallBack;
import com.kids.commonframe.base.view.CustomBottomDialog;
import com.kids.commonframe.base.view.CustomBottomDialog.OnBottomDialogClick;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.base.view.CustomDialog.DialogListener;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rallevik.teacher.R;
import com.rallevik.teacher.classshow.praise.view.PraiseView;
import com.rallevik.teacher.classshow.service.ClassCircleService;
import com.rallevik.teacher.classshow.service.ClassCircleService.ClassCircleBinder;
import com.rallevik.teacher.classshow.service.SendData;
import com.rallevik.teacher.entity.action.ActionEntity;
import com.rallevik.teacher.entity.action.ActionEntity.DownLoadStaus;
import com.rallevik.teacher.entity.action.CandyEntity;
import com.rallevik.teacher.entity.action.MaterialEntity;
import com.rallevik.teacher.entity.action.PraiseEntity;
import com.rallevik.teacher.entity.action.ReviewEntity;
import com.rallevik.teacher.entity.action.ReviewListEntity;
import com.rallevik.teacher.entity.action.SweetResultEntity;
import com.rallevik.teacher.entity.request.CommonRequest;
import com.rallevik.teacher.entity.request.DeleteActionReqeuest;
import com.rallevik.teacher.entity.request.DeleteComRequest;
import com.rallevik.teacher.entity.request.PraiseRequest;
import com.rallevik.teacher.entity.request.SweetRequest;
import com.rallevik.teacher.utils.ShareUtil;
import com.rallevik.teacher.view.ExpandableTextView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.medial.IMediaPlayerActivity;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态的adapter
 */
public class ClassActionListAdapter extends IBaseAdapter<ActionEntity>
		implements OnClickListener, NetWorkCallBack<BaseEntity> {
	/**
	 * 视频素材类型
	 */
	private final String videoType = "3";

	/**
	 * 点赞
	 */
	private final int REQUEST_PRAISE = 1;
	/**
	 * 评论
	 */
	private final int REQUEST_COM = 2;
	/**
	 * 删除评论
	 */
	private final int REQUEST_COM_DELETE = 3;
	/**
	 * 给糖果
	 */
	private final int REQUEST_SWEET = 4;
	/**
	 * 删除动态
	 */
	private final int REQUEST_DELETE = 5;
	private LayoutInflater inflater;
	/**
	 * Used for inflating, dialogs, toasts, binding and starting the circle service, and launching
	 * activities; it must be assigned before initOptions runs, because the popup is built from
	 * this field there.
	 */
	private Activity activity;
	/**
	 * Shared popup for the praise, comment, share and candy actions; this adapter is its item
	 * listener, so its clicks arrive in onClick(View) and act on the row at currentPosition.
	 */
	private ClassActionPopUtil popUtil;
	/**
	 * Pixel sizes kept as strings for ImageUtils.getScaleURL: half the screen width for single
	 * images and video frames, a quarter of it for grid thumbnails.
	 */
	private String imageSizeOnly;
	private String imageSizeOther;
	/**
	 * Set through setmStudentId and sent with comment and candy requests.
	 */
	private String mClassId;
	/**
	 * Host callbacks; the avatar tap and the comment-success path call this without a null check,
	 * so it must be set before either can happen.
	 */
	private ClassActionInterfce classActionInterfce;
	/**
	 * Every request sent through it reports back to onSuccess or onFailure of this adapter, with
	 * the where code that was passed at send time.
	 */
	private NetWorkHelper<BaseEntity> netWorkHelper;
	/**
	 * mPersionId is compared with each post's personId to decide ownership (delete button, isSelf
	 * flags, refusing candy to oneself); mStudentId marks which comments and praise belong to the
	 * current user.
	 */
	private String mPersionId, mStudentId;
	/**
	 * Switches rows to a layout without avatar, name or VIP icon, where the date moves to the top
	 * or the body; it also decides whether initHolderViews looks up the history-only views.
	 */
	private boolean isHistory;

	/**
	 * Praise button last tapped; onClick toggles it at once and onFailure toggles it back, so a
	 * failed request restores its earlier look.
	 */
	private PraiseView praiseView;

	/**
	 * Colors and spacing for comment text; imageHeight caps tall single images; currentPosition is
	 * the row every popup action, comment send and server reply works on; comonIndex is the
	 * reviewArray index of the comment waiting to be deleted.
	 */
	private int baseColor, textColor, lineSpacing, imageHeight, videoHeight,
			currentPosition, comonIndex;

	private PullToRefreshListView listView;

	/**
	 * Must be called before any praise or comment: the ids go into requests, and mStudPersonName
	 * becomes the author name on praise and comments that are added locally after success.
	 */
	public void setmStudentId(String mStudentId, String mStudPersonName,
			String mClassId) {
		this.mStudentId = mStudentId;
		this.mClassId = mClassId;
		this.mStudPersonName = mStudPersonName;
	}

	/**
	 * The comment last tapped, or null once a top-level comment is started. When a comment send
	 * succeeds, it decides whether the new comment is
	 * stored as a reply to someone else.
	 */
	private ReviewEntity currentReview;
	private String mStudPersonName;

	/**
	 * 内容是否折叠
	 */
	private final SparseBooleanArray mCollapsedStatus;

	/**
	 * Has to be set before the first row is inflated, because initHolderViews only looks up
	 * actionTopContextLayout and the two time views when the flag is already true, and setViewData
	 * then uses them.
	 */
	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	/**
	 * The Activity must be a BaseActivity because of the cast for NetWorkHelper, and mPersionId
	 * must be non-null because ownership checks call equals on it.
	 */
	public ClassActionListAdapter(Activity context,
			PullToRefreshListView listView, String mPersionId) {
		super();
		// Assigned before initOptions because initOptions creates ClassActionPopUtil from this
		// field.
		this.activity = context;
		this.inflater = LayoutInflater.from(context);

		initOptions(context);

		// The adapter passes itself as the callback, so replies come back to its onSuccess and
		// onFailure.
		netWorkHelper = new NetWorkHelper<BaseEntity>((BaseActivity) context,
				this);

		// Keyed by list position and handed to ExpandableTextView, so collapse state is kept per
		// post position rather than per recycled row view.
		mCollapsedStatus = new SparseBooleanArray();
		this.mPersionId = mPersionId;
		this.listView = listView;
	}

	/**
	 * Computes sizes and colors once from the screen and resources; every row reuses them.
	 */
	private void initOptions(Context context) {

		// With a screen width of 1080 this gives "540" for single images and "270" for grid
		// thumbnails.
		imageSizeOnly = GlobalConstant.screenW / 2 + "";
		imageSizeOther = GlobalConstant.screenW / 4 + "";

		Resources resources = context.getResources();
		baseColor = resources.getColor(R.color.base_color);
		textColor = resources.getColor(R.color.commen_color);
		lineSpacing = (int) resources
				.getDimension(R.dimen.classcircle_line_inespacing);
		// Registering the adapter routes popup item clicks into onClick(View).
		popUtil = new ClassActionPopUtil(activity);
		popUtil.addOnItemClickListener(this);

		// With a screen height of 1920 this gives 640, the fixed height used for a single image
		// that is taller than it is wide.
		imageHeight = GlobalConstant.screenH / 3;

		// Left image margin counted on both sides plus the right margin, subtracted from the
		// screen width to get the video frame width.
		int videoPading = (int) resources
				.getDimension(R.dimen.classcircle_item_img_left) * 2
				+ (int) resources
						.getDimension(R.dimen.classcircle_item_img_right);
		// 4:3 frame from the remaining width: screen 1080 with padding 90 gives 990 × 0.75 =
		// 742.5, truncated to 742.
		videoHeight = (int) ((GlobalConstant.screenW - videoPading) * 0.75);

	}

	/**
	 * 根据大图原地址,返回缩略图路径
	 */
	private String getThumbnailPath(String imageUrl) {

		// Square quarter-screen thumbnail URL, used for every image of a multi-image grid.
		return ImageUtils.getScaleURL(imageUrl, imageSizeOther, imageSizeOther);

	}

	/**
	 * Square half-screen URL, used for a lone image and for a video's first frame.
	 */
	private String getThumbnailBigPath(String imageUrl) {
		return ImageUtils.getScaleURL(imageUrl, imageSizeOnly, imageSizeOnly);
	}

	public void setOnClassActionListener(ClassActionInterfce interfce) {
		this.classActionInterfce = interfce;
	}

	/**
	 * Callbacks the hosting screen implements for taps this adapter cannot handle alone: image and
	 * video viewers, the comment editor and the avatar.
	 */
	public interface ClassActionInterfce {

		/**
		 * 点击了图片，用来放大图片
		 * 
		 * @param position
		 *            当前的角标
		 * @param imageUrl
		 *            当前图片的大图原地址
		 * @param picIndex
		 *            当前图片在第多少张
		 */
		public void onImageClickListenre(View ImageView, int position,
				String imageUrl, String scaleImageUrl, int picIndex);

		/**
		 * Called with ("评论", "0", "") for a new top-level comment and with ("回复name:", reviewId,
		 * authorId) for a reply; the last two values match the reciveId and revivePerId parameters
		 * of sendCommentReq.
		 */
		public void showCommEditView(String defaultContent, String reviewFid,
				String revivePerId);

		/**
		 * Called only after a comment request succeeds and the new comment has been added to the
		 * row.
		 */
		public void sendCommFinish();

		/**
		 * Called when an inline video that is playing is tapped, after inline playback is stopped;
		 * it receives the local file path and the first-frame thumbnail URL.
		 */
		public void onVideoClickListener(View ImageView, int position,
				String videoUrl, String firstImageUrl);

		/**
		 * Called when the avatar is tapped; only wired up outside history mode.
		 */
		public void clickHeadView(View view, ActionEntity entity);
	}

	/**
	 * Row index of the inline video last started, -1 when none; destoryVideoRes() tears that row
	 * down and resets it.
	 */
	private int currentPlayPoition = -1;

	public int getCurrentPlayPoition() {
		return currentPlayPoition;
	}

	public void setCurrentPlayPoition(int currentPlayPoition) {
		this.currentPlayPoition = currentPlayPoition;
	}

	// 按图片数量区分布局，视频单独一种
	@Override
	public int getViewTypeCount() {
		// Types 0 to 9 cover posts with 1 to 10-or-more images; the single-video row uses -1
		// instead.
		return 10;
	}

	/**
	 * 这个position是从0开始的
	 */
	@Override
	public int getItemViewType(int position) {
		// Stays 0 when there are no materials, so text-only posts share the single-image layout.
		int item = 0;
		ActionEntity bean = mList.get(position);
		if (bean.getMaterialArray() != null
				&& !bean.getMaterialArray().isEmpty()) { // 有图片或视频

			int size = bean.getMaterialArray().size();

			// A row counts as video only when it holds exactly one material of type "3"; a video
			// mixed with images is treated as an image grid.
			if (size == 1
					&& videoType.equals(bean.getMaterialArray().get(0)
							.getMaterialType())) { // 视频类型
				return -1;
			} else {
				// Image count minus one, capped at 9: three images give type 2, twelve images give
				// 9.
				item = size - 1 >= getViewTypeCount()
						? getViewTypeCount() - 1
						: size - 1;
			}

		}

		return item;
	}

	/**
	 * Type n from 0 to 8 inflates action_list_item(n+1), -1 inflates the video layout, and
	 * anything else falls back to the single-image layout; views are inflated without a parent.
	 */
	private View createViewBySize(int size) {
		View convertView = null;
		switch (size) {
		case 0: // 一张图片或只有文字
			convertView = inflater.inflate(R.layout.action_list_item1, null);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.action_list_item2, null);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.action_list_item3, null);
			break;
		case 3:
			convertView = inflater.inflate(R.layout.action_list_item4, null);
			break;
		case 4:
			convertView = inflater.inflate(R.layout.action_list_item5, null);
			break;
		case 5:
			convertView = inflater.inflate(R.layout.action_list_item6, null);
			break;
		case 6:
			convertView = inflater.inflate(R.layout.action_list_item7, null);
			break;
		case 7:
			convertView = inflater.inflate(R.layout.action_list_item8, null);
			break;
		case 8:
			convertView = inflater.inflate(R.layout.action_list_item9, null);
			break;
		case -1:// 视频
			convertView = inflater.inflate(R.layout.action_list_item_video,
					null);
			break;
		default:
			convertView = inflater.inflate(R.layout.action_list_item1, null);
			break;
		}
		return convertView;
	}

	/**
	 * 根据类型初始化不同的view
	 */
	private void initHolderViews(int size, ViewHolder holder, View convertView) {

		// Every type looks up the shared views; type N then adds pic02 up to pic(N+1), and the
		// video type adds play button, progress pie, duration and frame instead.
		switch (size) {
		case -1:
			initHolderViews(holder, convertView);
			holder.classCircleVideoTime = (TextView) convertView
					.findViewById(R.id.classCircleVideoTime);
			holder.classCirclePlayBtn = (ImageView) convertView
					.findViewById(R.id.classCirclePlayBtn);
			holder.classCircleProgress = (ProgressPieView) convertView
					.findViewById(R.id.classCircleProgress);
			holder.classCircleVideoLayout = (CenterLayout) convertView
					.findViewById(R.id.classCircleVideoLayout);
			// The video frame height is fixed once when the row is created, since the holder and
			// view are reused afterwards.
			holder.classCircleVideoLayout.getLayoutParams().height = videoHeight;
			break;
		case 0: // 一张图片或只有文字
			initHolderViews(holder, convertView);
			break;
		case 1:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			break;
		case 2:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			break;
		case 3:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			break;

		case 4:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			holder.pic05 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic05);

			break;
		case 5:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			holder.pic05 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic05);
			holder.pic06 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic06);
			break;
		case 6:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			holder.pic05 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic05);
			holder.pic06 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic06);
			holder.pic07 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic07);
			break;
		case 7:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			holder.pic05 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic05);
			holder.pic06 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic06);
			holder.pic07 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic07);
			holder.pic08 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic08);
			break;
		case 8:
			initHolderViews(holder, convertView);
			holder.pic02 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic02);
			holder.pic03 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic03);
			holder.pic04 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic04);
			holder.pic05 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic05);
			holder.pic06 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic06);
			holder.pic07 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic07);
			holder.pic08 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic08);
			holder.pic09 = (SimpleDraweeView) convertView
					.findViewById(R.id.pic09);
			break;
		default:
			initHolderViews(holder, convertView);
			break;
		}

	}

	/**
	 * Views present in every row layout; pic01 serves as the single image, the first grid cell or
	 * the video thumbnail.
	 */
	private void initHolderViews(ViewHolder holder, View convertView) {
		holder.pic01 = (SimpleDraweeView) convertView.findViewById(R.id.pic01);

		holder.classCircleHead = (SimpleDraweeView) convertView
				.findViewById(R.id.classCircleHead);
		holder.classCircleVipIco = (ImageView) convertView
				.findViewById(R.id.classCircleVipIco);

		holder.classCircleName = (TextView) convertView
				.findViewById(R.id.classCircleName);
		holder.classCircleExpTextView = (ExpandableTextView) convertView
				.findViewById(R.id.classCircleExpTextView);
		holder.classCircleTime = (TextView) convertView
				.findViewById(R.id.classCircleTime);
		holder.classCircleDelete = (TextView) convertView
				.findViewById(R.id.classCircleDelete);
		holder.classCircleOption = (ImageView) convertView
				.findViewById(R.id.classCircleOption);
		holder.classCircleSweetText = (TextView) convertView
				.findViewById(R.id.classCircleSweetText);
		holder.classCircleZanText = (TextView) convertView
				.findViewById(R.id.classCircleZanText);

		holder.classCircleSweetTextLayout = (LinearLayout) convertView
				.findViewById(R.id.classCircleSweetTextLayout);

		holder.classCircleZanTextLayout = (LinearLayout) convertView
				.findViewById(R.id.classCircleZanTextLayout);

		holder.classCircleComTextLayout = (LinearLayout) convertView
				.findViewById(R.id.classCircleComTextLayout);

		holder.classCircleComVerticalLayout = (LinearLayout) convertView
				.findViewById(R.id.classCircleComVerticalLayout);

		holder.classCircleBottomLayout = (LinearLayout) convertView
				.findViewById(R.id.classCircleBottomLayout);

		holder.classCircleErrorLayout = (LinearLayout) convertView
				.findViewById(R.id.action_list_error_layout);

		holder.classCircleSendState = (TextView) convertView
				.findViewById(R.id.errorview_state);

		// History-only views are looked up just for history rows, so these fields are null when
		// isHistory was false at creation.
		if (isHistory) {
			holder.actionTopContextLayout = convertView
					.findViewById(R.id.actionTopContextLayout);
			holder.classCircleTopTime = (TextView) convertView
					.findViewById(R.id.classCircleTopTime);
			holder.classCircleBodyTime = (TextView) convertView
					.findViewById(R.id.classCircleBodyTime);
		}

	}

	/**
	 * Binds the parts common to every row type: header, text, time, owner delete, more-button,
	 * summaries, bottom sections and send banner.
	 */
	private void setViewData(final int position, final ViewHolder holder,
			View convertView, final ActionEntity actionEntity) {
		// Storing the holder on the entity lets later callbacks (network replies, downloads,
		// send-state updates) find the views currently showing this post.
		actionEntity.setViewHolder(holder);

		// History rows without text hide the top block and show the date in the body; rows with
		// text show the top block with the date, hiding name, avatar and body date.
		if (isHistory) {
			holder.classCircleVipIco.setVisibility(View.GONE);
			if (TextUtils.isEmpty(actionEntity.getContent())) {
				holder.actionTopContextLayout.setVisibility(View.GONE);
				holder.classCircleBodyTime.setVisibility(View.VISIBLE);
				String formData = DateFormateUtil
						.formatData(actionEntity.getCreateDate());
				holder.classCircleBodyTime.setText(formData);
			} else {
				holder.actionTopContextLayout.setVisibility(View.VISIBLE);
				holder.classCircleName.setVisibility(View.GONE);
				holder.classCircleHead.setVisibility(View.GONE);
				holder.classCircleBodyTime.setVisibility(View.GONE);
				holder.classCircleTopTime.setVisibility(View.VISIBLE);

				String formData = DateFormateUtil
						.formatData(actionEntity.getCreateDate());
				holder.classCircleTopTime.setText(formData);

			}

		} else {
			// Only "0" hides the VIP icon; any other value, null included, shows it.
			if ("0".equals(actionEntity.getVipStatus())) {
				holder.classCircleVipIco.setVisibility(View.GONE);// 0
																	// 不是VIP，1是VIP
			} else {
				holder.classCircleVipIco.setVisibility(View.VISIBLE);// 0
																		// 不是VIP，1是VIP
			}

			holder.classCircleHead.setVisibility(View.VISIBLE);
			holder.classCircleName.setVisibility(View.VISIBLE);
			holder.classCircleName.setText(actionEntity.getPersonName());
			FrecoFactory.getInstance(activity).disPlay(holder.classCircleHead,
					actionEntity.getPersonUrl());

			// The avatar listener calls the host without a null check.
			holder.classCircleHead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					classActionInterfce.clickHeadView(v, actionEntity);

				}
			});
		}

		// 是否是自己发的
		if (mPersionId.equals(actionEntity.getPersonId())) {// 可以删除
			// The delete button appears only on the current user's own posts.
			holder.classCircleDelete.setVisibility(View.VISIBLE);
			holder.classCircleDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is recorded so onSuccess(REQUEST_DELETE) knows which entry to
					// remove.
					currentPosition = position;
					final CustomDialog dialog = new CustomDialog(activity);
					dialog.setModel(2);
					dialog.setMessage("确认要删除班级圈吗？");
					dialog.setLeftBtnListener("删除", new DialogListener() {
						@Override
						public void doClickButton(Button btn,
								CustomDialog dialog) {
							// A post with no activityId has never reached the server, so deleting
							// it means cancelling its pending send through ClassCircleService
							// instead of calling the server.
							if (TextUtils
									.isEmpty(actionEntity.getActivityId())) {// 如果未发送成功就删掉

								Intent intent = new Intent(activity,
										ClassCircleService.class);
								CircleServiceConnection connection = new CircleServiceConnection();
								connection.setSendData(actionEntity
										.getSendData());
								activity.bindService(intent, connection,
										Context.BIND_AUTO_CREATE);

							} else {
								// A post already on the server is deleted by request; the row is
								// removed only in onSuccess.
								DeleteActionReqeuest deleteActionRequest = new DeleteActionReqeuest(
										actionEntity.getPersonId(),
										actionEntity.getActivityId());

								netWorkHelper.sendConnection(
										"ActivityController/CR0003",
										deleteActionRequest, REQUEST_DELETE,
										true, BaseEntity.class);
							}

						}
					});
					dialog.setRightBtnListener("取消", null);
					dialog.show();

				}
			});
		} else {
			holder.classCircleDelete.setVisibility(View.GONE);
		}

		// 点击了更多按钮
		holder.classCircleOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View moreView) {
				// currentPosition must be set before the popup shows, because its item clicks land
				// in onClick(View) with no position of their own.
				currentPosition = position;
				popUtil.setHideSweetOption(true);
				popUtil.showPop(moreView, actionEntity);
			}
		});

		// The collapse map and position let ExpandableTextView restore this post's collapsed or
		// expanded state.
		holder.classCircleExpTextView.setText(actionEntity.getContent(),
				mCollapsedStatus, position);

		// An empty formatted time hides the time view instead of showing a blank line.
		String dataTime = DateFormateUtil
				.InfoClassShowdateFormat(actionEntity.getCreateDate());
		if (TextUtils.isEmpty(dataTime)) {
			holder.classCircleTime.setVisibility(View.GONE);
		} else {
			holder.classCircleTime.setVisibility(View.VISIBLE);
			holder.classCircleTime.setText(dataTime);
		}

		// Summary texts are only replaced when their lists are non-empty; whether each section
		// shows at all is settled by updateBottomUI.
		if (actionEntity.getCandyArray() != null
				&& !actionEntity.getCandyArray().isEmpty()) {
			holder.classCircleSweetText.setText(getSweetStr(actionEntity));
		}

		if (actionEntity.getPraiseArray() != null
				&& !actionEntity.getPraiseArray().isEmpty()) {
			holder.classCircleZanText.setText(getPraiseStr(actionEntity));
		}

		if (actionEntity.getReviewArray() != null
				&& !actionEntity.getReviewArray().isEmpty()) {
			// Comment lines are added as views, so the container is cleared first; otherwise a
			// recycled row would keep the lines of the post it showed before.
			holder.classCircleComVerticalLayout.removeAllViews();
			setCommontStr(position, actionEntity,
					holder.classCircleComVerticalLayout);
		}

		// Bottom sections are laid out after their texts are set; setErrorUI comes last and reads
		// the holder stored on the entity at the start of this method.
		updateBottomUI(actionEntity, holder);

		setErrorUI(actionEntity);

	}

	/**
	 * 操作异常的UI
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setErrorUI(final ActionEntity action) {
		// The holder comes from the entity, so the entity must have been bound at least once
		// before this runs.
		final SendData sendData = action.getSendData();
		final ViewHolder holder = action.getViewHolder();
		// The banner appears only when the post has send data and the server has not yet given it
		// an activityId.
		if (sendData != null
				&& TextUtils.isEmpty(action.getActivityId())/* 上传动态 */) {
			holder.classCircleErrorLayout.setVisibility(View.VISIBLE);
			// The sending state clears any error icon and the failed state adds one; any other
			// state leaves the text as it was.
			if (sendData.sendState == 10003) {// 发送中
				holder.classCircleSendState
						.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
								null, null, null);

				holder.classCircleSendState.setText("发送中....");
			} else if (sendData.sendState == 10001) {// 发送失败
				holder.classCircleSendState.setCompoundDrawablePadding(10);
				holder.classCircleSendState
						.setCompoundDrawablesRelativeWithIntrinsicBounds(
								activity.getResources()
										.getDrawable(R.drawable.classcircle_state_error),
								null, null, null);

				holder.classCircleSendState.setText("发送失败，点击以重新发送！");
			}

			// Tapping a failed post with error 20000 or 20002 shows the delete dialog; another
			// failed post is sent again through ClassCircleService. Any other state only shows a toast.
			holder.classCircleErrorLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (action != null) {
						if (sendData.sendState == 10001) {
							if (sendData.errorType == 20002
									|| sendData.errorType == 20000) {
								CustomDialog dialog = new CustomDialog(activity);
								dialog.setModel(2);
								dialog.setMessage("发送失败,请删除后重新发送...");
								dialog.setLeftBtnListener("删除",
										new DialogListener() {

											@Override
											public void doClickButton(
													Button btn,
													CustomDialog dialog) {

												// Same cancel path as deleting an unsent post: bind
												// to the service, cancel this SendData, then unbind.
												Intent intent = new Intent(
														activity,
														ClassCircleService.class);
												CircleServiceConnection connection = new CircleServiceConnection();
												connection
														.setSendData(sendData);
												activity.bindService(
														intent,
														connection,
														Context.BIND_AUTO_CREATE);
											}
										});
								dialog.setRightBtnListener("取消", null);
								dialog.show();
							} else {

								// 再次发送
								Intent intent = new Intent(activity,
										ClassCircleService.class);
								// The SendData travels to the service as a serializable extra
								// under SendData.TAG.
								Bundle bundle = new Bundle();
								bundle.putSerializable(SendData.TAG, sendData);
								intent.putExtras(bundle);
								activity.startService(intent);// 直接上传
								ToastUtil.show(activity, "该班级圈已重新发送...");

							}
						} else {
							ToastUtil.show(activity, "发送中...");
						}
					}

				}
			});
		} else {
			// Posted rows hide the banner and set the time again with the same rule setViewData
			// uses.
			holder.classCircleErrorLayout.setVisibility(View.GONE);
			String dataTime = DateFormateUtil
					.InfoClassShowdateFormat(action.getCreateDate());
			if (TextUtils.isEmpty(dataTime)) {
				holder.classCircleTime.setVisibility(View.GONE);
			} else {
				holder.classCircleTime.setVisibility(View.VISIBLE);
				holder.classCircleTime.setText(dataTime);
			}

		}

	}

	/**
	 * 更新此条发送动态的状态
	 */
	public void updateErrorView(ActionEntity currentEntity) {
		// Lets the host refresh a row's banner when the send state changes; the entity must
		// already have been bound so it holds a ViewHolder.
		setErrorUI(currentEntity);
	}

	/**
	 * Shows the candy, praise and comment sections that have data and hides the whole block when
	 * none do; a section gets the divider background only when another visible section follows it,
	 * and the last visible one is transparent.
	 */
	private void updateBottomUI(ActionEntity actionEntity, ViewHolder holder) {
		boolean haveSweet = false, havePraise = false, haveCom = false;

		if (actionEntity.getCandyArray() != null
				&& !actionEntity.getCandyArray().isEmpty()) {
			haveSweet = true;
		}
		if (actionEntity.getPraiseArray() != null
				&& !actionEntity.getPraiseArray().isEmpty()) {
			havePraise = true;
		}
		if (actionEntity.getReviewArray() != null
				&& !actionEntity.getReviewArray().isEmpty()) {
			haveCom = true;
		}

		if (!haveSweet && !havePraise && !haveCom) {
			holder.classCircleBottomLayout.setVisibility(View.GONE);
		} else {
			holder.classCircleBottomLayout.setVisibility(View.VISIBLE);

			// All three present: candy and praise each get a divider, and comments, being last,
			// need none.
			if (haveSweet && havePraise && haveCom) {
				holder.classCircleSweetTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleZanTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleComTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleSweetTextLayout
						.setBackgroundResource(R.drawable.class_action_textlinebg);
				holder.classCircleZanTextLayout
						.setBackgroundResource(R.drawable.class_action_textlinebg);
			} else if (haveSweet && havePraise && !haveCom) {
				// Candy and praise without comments: candy keeps a divider, praise is last and is
				// made transparent.
				holder.classCircleSweetTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleZanTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleComTextLayout.setVisibility(View.GONE);
				holder.classCircleSweetTextLayout
						.setBackgroundResource(R.drawable.class_action_textlinebg);
				holder.classCircleZanTextLayout.setBackgroundColor(Color
						.parseColor("#00000000"));
			} else if (haveSweet && !havePraise && haveCom) {
				// Candy and comments: only candy needs a divider; the hidden praise section is
				// left untouched.
				holder.classCircleSweetTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleZanTextLayout.setVisibility(View.GONE);
				holder.classCircleComTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleSweetTextLayout
						.setBackgroundResource(R.drawable.class_action_textlinebg);
			} else if (!haveSweet && havePraise && haveCom) {
				holder.classCircleSweetTextLayout.setVisibility(View.GONE);
				holder.classCircleZanTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleComTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleZanTextLayout
						.setBackgroundResource(R.drawable.class_action_textlinebg);
			} else if (haveSweet && !havePraise && !haveCom) {
				// Only candy: it is both first and last, so its background is cleared.
				holder.classCircleSweetTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleZanTextLayout.setVisibility(View.GONE);
				holder.classCircleComTextLayout.setVisibility(View.GONE);
				holder.classCircleSweetTextLayout.setBackgroundColor(Color
						.parseColor("#00000000"));
			} else if (!haveSweet && havePraise && !haveCom) {
				holder.classCircleSweetTextLayout.setVisibility(View.GONE);
				holder.classCircleZanTextLayout.setVisibility(View.VISIBLE);
				holder.classCircleComTextLayout.setVisibility(View.GONE);
				holder.classCircleZanTextLayout.setBackgroundColor(Color
						.parseColor("#00000000"));
			} else if (!haveSweet && !havePraise && haveCom) {
				// Only comments: the comment section's background is not changed by this method.
				holder.classCircleSweetTextLayout.setVisibility(View.GONE);
				holder.classCircleZanTextLayout.setVisibility(View.GONE);
				holder.classCircleComTextLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 拼接送糖果的人，多于一个糖果时带上数量
	 */
	private String getSweetStr(ActionEntity actionEntity) {
		// Returns null for a missing or empty list; otherwise joins names with 、, adding a count
		// when above one, e.g. A with 1 and B with 3 give "A、Bx3".
		String sweetStr = null;
		List<CandyEntity> candyEntityList = actionEntity.getCandyArray();
		if (candyEntityList != null && !candyEntityList.isEmpty()) {
			sweetStr = "";

			for (CandyEntity bean : candyEntityList) {
				if (bean.getCandyNum() > 1) {
					sweetStr += (bean.getCandyPerName() + "x"
							+ bean.getCandyNum() + "、");
				} else {
					sweetStr += (bean.getCandyPerName() + "、");
				}

			}
			// Drops the trailing separator: "A、Bx3、" becomes "A、Bx3".
			if (sweetStr.length() > 0) {
				sweetStr = sweetStr.substring(0, sweetStr.length() - 1);
			}
		}

		return sweetStr;
	}

	/**
	 * Same joining as getSweetStr without counts: A and B give "A、B"; null for a missing or empty
	 * list.
	 */
	private String getPraiseStr(ActionEntity actionEntity) {
		String praiseStr = null;
		List<PraiseEntity> praiseEntityList = actionEntity.getPraiseArray();
		if (praiseEntityList != null && !praiseEntityList.isEmpty()) {
			praiseStr = "";

			for (PraiseEntity bean : praiseEntityList) {
				praiseStr += (bean.getPraPerName() + "、");
			}
			if (praiseStr.length() > 0) {
				praiseStr = praiseStr.substring(0, praiseStr.length() - 1);
			}
		}

		return praiseStr;
	}

	/**
	 * Adds one line per review in list order; the loop index passed down equals the review's
	 * position in reviewArray, which the delete path relies on.
	 */
	private void setCommontStr(int position, ActionEntity actionEntity,
			LinearLayout vericalLayout) {
		List<ReviewEntity> reviewEntityList = actionEntity.getReviewArray();

		for (int i = 0; i < reviewEntityList.size(); i++) {
			ReviewEntity reviewEntity = reviewEntityList.get(i);

			// A reviewFid of "0" marks a top-level comment; a reply with a named target renders as
			// "A回复B:", while a reply without one renders like a plain comment.
			if ("0".equals(reviewEntity.getReviewFid())) { // 是评论
				appendReviewText(position, i, reviewEntity, vericalLayout);
			} else { // 是回复
				String revBid = reviewEntity.getRevBperId();
				if (!TextUtils.isEmpty(revBid)) {
					appendReReviewText(position, i,
							reviewEntity.getRevBperName(), reviewEntity,
							vericalLayout);
				} else {
					appendReviewText(position, i, reviewEntity, vericalLayout);
				}

			}

		}

	}

	/**
	 * Colors the author name with baseColor and the rest, colon included, with textColor: "Li:hi"
	 * gets base on 0–2 and text on 2–5.
	 */
	private void appendReviewText(final int position, final int index,
			final ReviewEntity reviewEntity, LinearLayout vericalLayout) {
		String reviewName = reviewEntity.getRevPerName();
		String reviewContext = reviewEntity.getReviewContent();

		String str = reviewName + ":" + reviewContext;
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(baseColor), 0,
				reviewName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(textColor),
				reviewName.length(), spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		vericalLayout.addView(buildTextView(position, index, spannableString,
				reviewEntity));
	}

	/**
	 * Four spans: name, the two-character "回复", the target name and the rest; "Li回复Wang:hi" gets
	 * base 0–2, text 2–4, base 4–8 and text 8–end.
	 */
	private void appendReReviewText(final int position, final int index,
			String revePerName, final ReviewEntity reviewEntity,
			LinearLayout vericalLayout) {

		String reviewName = reviewEntity.getRevPerName();
		String reviewContext = reviewEntity.getReviewContent();

		String str = reviewName + "回复" + revePerName + ":" + reviewContext;

		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(baseColor), 0,
				reviewName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The offset 2 is the length of "回复"; changing that literal means changing these offsets
		// too.
		spannableString.setSpan(new ForegroundColorSpan(textColor),
				reviewName.length(), reviewName.length() + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(baseColor),
				reviewName.length() + 2,
				reviewName.length() + 2 + revePerName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(
				new ForegroundColorSpan(textColor),
				reviewName.length() + 2 + revePerName.length(),
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		vericalLayout.addView(buildTextView(position, index, spannableString,
				reviewEntity));
	}

	/**
	 * Builds one 14sp, full-width comment line; the click decides between deleting one's own
	 * comment and replying to another's.
	 */
	private TextView buildTextView(final int position, final int index,
			SpannableString spannableString, final ReviewEntity reviewEntity) {
		TextView reveTextView = new TextView(activity);
		reveTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);// 大小
		reveTextView.setLineSpacing(lineSpacing, 1.0f);// 设置间距
		reveTextView.setBackgroundResource(R.drawable.classaction_comtext_selector);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Only lines after the first get a top margin, so spacing sits between lines and not above
		// the first one.
		if (index != 0) {
			params.topMargin = lineSpacing;
		}
		reveTextView.setLayoutParams(params);

		reveTextView.setText(spannableString);
		reveTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both are recorded before any dialog opens, so a later delete or reply reply from
				// the server can find the row and the comment tapped.
				currentPosition = position;
				currentReview = reviewEntity;
				// 删除
				if (reviewEntity.getRevPerId().equals(mStudentId)) {
					// A comment written by the current student offers only deletion; any other
					// comment opens the reply editor.
					final CustomBottomDialog customBottomDialog = new CustomBottomDialog(
							activity);
					ArrayMap<Integer, String> menus = new ArrayMap<Integer, String>();
					menus.put(0, "删除评论");
					customBottomDialog.addItemViews(menus);
					customBottomDialog
							.setOnBottomDialogClick(new OnBottomDialogClick() {
								@Override
								public void onItemClick(View view) {
									// The branch expects the clicked item to carry id 0, the key
									// of the single menu entry added above.
									switch (view.getId()) {
									case 0: // 删除
										// Saved so onSuccess(REQUEST_COM_DELETE) removes the same
										// index from reviewArray.
										comonIndex = index;
										// The post id is read again from the list at the captured
										// position when the delete is confirmed.
										DeleteComRequest deleteComRequest = new DeleteComRequest(
												reviewEntity.getReviewId(),
												getList().get(position)
														.getActivityId());
										netWorkHelper.sendConnection(
												"ActivityController/CR0004",
												deleteComRequest,
												REQUEST_COM_DELETE, true,
												BaseEntity.class);
										break;

									default:
										break;
									}
									customBottomDialog.dismiss();
								}
							});
					customBottomDialog.show();

				} else {// 回复
					if (classActionInterfce != null) {
						// The reply prefix, this comment's id as parent and its author as target
						// travel through the host to sendCommentReq.
						classActionInterfce.showCommEditView(
								"回复" + reviewEntity.getRevPerName() + ":",
								reviewEntity.getReviewId(),
								reviewEntity.getRevPerId());
					}
				}
			}
		});
		return reveTextView;
	}

	private ReviewEntity findErviewEntity(List<ReviewEntity> reviewEntityList,
			String parentId) {

		for (ReviewEntity bean : reviewEntityList) {
			if (bean.getReviewId().equals(parentId)) {
				return bean;
			}
		}

		return null;
	}

	/**
	 * Returns the video row to idle: play button and thumbnail visible, progress hidden.
	 */
	private void setPrePlayStatus(ViewHolder holder) {
		holder.classCirclePlayBtn.setVisibility(View.VISIBLE);
		holder.classCircleProgress.setVisibility(View.GONE);
		holder.pic01.setVisibility(View.VISIBLE);
	}

	/**
	 * 播放视频
	 */
	private void playVideo(final ActionEntity actionEntity,
			final ViewHolder holder, String videoPath,
			final MaterialEntity materialEntity01, final int position) {
		// The row that played before is stopped and cleared first, so a new play never leaves an
		// older VideoView running.
		destoryVideoRes(prePlaytPosition);

		holder.classCirclePlayBtn.setVisibility(View.GONE);
		holder.classCircleProgress.setVisibility(View.GONE);

		// A fresh VideoView is made for each play and fills the frame; removeAllViews discards any
		// earlier player left in the layout.
		VideoView videoView = new VideoView(activity);
		videoView.setLayoutParams(new CenterLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));

		holder.classCircleVideoLayout.removeAllViews();
		holder.classCircleVideoLayout.addView(videoView);
		holder.classCircleVideoView = videoView;

		holder.classCircleVideoView.setVideoPath(videoPath);
		holder.pic01.setVisibility(View.GONE);

		// The path actually played is stored on the material, so a hand-off to the full player
		// uses the local file.
		materialEntity01.setLocalUrl(videoPath);
		// Both trackers point at this row: prePlaytPosition for the next playVideo,
		// currentPlayPoition for destoryVideoRes().
		currentPlayPoition = position;
		prePlaytPosition = position;

		holder.classCircleVideoView
				.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// On completion the row goes back to idle and the player view is removed.
						setPrePlayStatus(holder);
						stopAndRemoveVideo(holder);
					}
				});

		holder.classCircleVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// The cached file is deleted so the next play tap finds no local copy and
						// downloads it again.
						File localFile = actionEntity.getVideoLocalFile();
						if (localFile.exists()) {
							localFile.delete();
						}
						ToastUtil.show(activity, "视频加载失败，点击重试");
						setPrePlayStatus(holder);
						stopAndRemoveVideo(holder);

						return false;
					}
				});

		// A tap while playing stops the inline player and hands off to the host; a tap while not
		// playing does nothing.
		holder.classCircleVideoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.classCircleVideoView != null
						&& holder.classCircleVideoView.isPlaying()) {

					if (classActionInterfce != null) {
						setPrePlayStatus(holder);
						stopAndRemoveVideo(holder);
						classActionInterfce.onVideoClickListener(v, position,
								materialEntity01.getLocalUrl(),
								materialEntity01.getThumbnailUrl());// 第一帧缩略图
					}

				}

			}
		});
	}

	/**
	 * Stops playback if a player exists, empties the frame and clears the reference, so later
	 * checks see no video on this row.
	 */
	private void stopAndRemoveVideo(ViewHolder holder) {
		if (holder.classCircleVideoView != null) {
			holder.classCircleVideoView.stopPlayback();
		}
		holder.classCircleVideoLayout.removeAllViews();
		holder.classCircleVideoView = null;
	}

	/**
	 * 是否释放资源,离开页面后台销毁资源
	 */
	public void destoryVideoRes(int position) {
		// Positions outside the list, including -1, are ignored; only a row whose holder still has
		// a player is reset.
		if (position > -1 && position < mList.size()) {
			ActionEntity actionEntity = mList.get(position);
			ViewHolder viewHolder = actionEntity.getViewHolder();
			if (viewHolder != null && viewHolder.classCircleVideoView != null) {
				System.out.println("释放视频资源");
				setPrePlayStatus(viewHolder);
				stopAndRemoveVideo(viewHolder);
			}
		}

	}

	public void setVideoViewGone(int positon) {
		if (positon < getCount()) {
			getList().get(positon).getViewHolder();
		}
	}

	public void setVideoViewShow(int position, long currentTime) {
		if (position < getCount()) {
			getList().get(position).getViewHolder();
		}
	}

	public void startPlayVideo(int position) {
		if (position < getCount()) {
			getList().get(position).getViewHolder();
		}
	}

	/**
	 * Teardown for leaving the page: releases the row last started and resets currentPlayPoition.
	 */
	public void destoryVideoRes() {
		destoryVideoRes(currentPlayPoition);
		currentPlayPoition = -1;
	}

	/**
	 * Dispatches on the view type; each case first binds the shared parts through the
	 * four-argument setViewData, then binds its own media.
	 */
	private void setViewData(final int type, final int position,
			final ViewHolder holder, View convertView,
			final ActionEntity actionEntity) {

		List<MaterialEntity> materialEntityList = actionEntity
				.getMaterialArray();// 图片的集合

		switch (type) {
		case -1:
			setViewData(position, holder, convertView, actionEntity);
			// A video row holds its video at index 0; the half-screen first-frame URL is stored on
			// the material for the thumbnail and for the later hand-off.
			final MaterialEntity materialEntity01 = materialEntityList.get(0);
			materialEntity01.setThumbnailUrl(getThumbnailBigPath(materialEntity01
					.getVideoFirUrl())); // 缩略图路径
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity01.getThumbnailUrl());// 缩略图路径

			final String remotePath = materialEntity01.getMaterialUrl();

			holder.classCirclePlayBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.classCirclePlayBtn.setVisibility(View.GONE);

					// The cache file sits in the folder from CommonUtils.getVoicePath and is named
					// after the remote file, so a remote path ending in clip.mp4 is cached as
					// clip.mp4 there.
					String voicePath = CommonUtils.getVoicePath(activity);
					File file = new File(remotePath);
					final File voiceFile = new File(voicePath, file.getName());
					// Saved on the entity so the error listener and retry handlers can reach the
					// same file.
					actionEntity.setVideoLocalFile(voiceFile);
					// Downloads only when no cached copy exists and the source is a network URL;
					// otherwise it plays at once.
					if (!voiceFile.exists()
							&& ShareUtil.isNetWorkUrl(remotePath)) { // 去下载

						holder.classCircleProgress.setVisibility(View.VISIBLE);
						// Creates the cache folder before the download writes into it.
						if (!voiceFile.getParentFile().exists()) {
							voiceFile.getParentFile().mkdirs();
						}

						HttpUtils utils = new HttpUtils();
						DownloadCallBack downloadCallBack = null;
						// The callback is made once per entity and kept there, so retries and
						// rebinding share its progress; the position it records is the one from
						// the first tap.
						if (actionEntity.getDownloadCallBack() == null) {
							downloadCallBack = new DownloadCallBack(
									actionEntity, voiceFile, position);
							actionEntity
									.setDownloadCallBack(downloadCallBack);// 将文件下载回调,保存在动态数据里
						}
						// The download uses xUtils with resume enabled and always goes through the
						// callback stored on the entity.
						utils.download(remotePath, voiceFile.getAbsolutePath(),
								true, actionEntity.getDownloadCallBack());
					} else {// 有了直接播放
						// A local source plays straight from its own path; a network source plays
						// from the cached copy.
						if (!ShareUtil.isNetWorkUrl(remotePath)) {
							// 本地地址
							playVideo(actionEntity, holder,
									materialEntity01.getMaterialUrl(),
									materialEntity01, position);
						} else {
							playVideo(actionEntity, holder,
									voiceFile.getAbsolutePath(),
									materialEntity01, position);
						}

					}
				}
			});

			// 设置下载状态
			switch (actionEntity.getVideoStatus()) {
			// Rebinding restores the video row from the status saved on the entity, since a
			// download can still run while the row is redrawn.
			case Loading:
				holder.classCirclePlayBtn.setVisibility(View.GONE);
				holder.classCircleProgress.setVisibility(View.VISIBLE);
				holder.pic01.setVisibility(View.VISIBLE);
				// Loading is only set by the download callback, so the callback exists here; its
				// percentage drives the pie.
				int pos = (int) actionEntity.getDownloadCallBack()
						.getPossDouble();
				holder.classCircleProgress.setProgress(pos);
				// No tap action on the progress pie while a download is running.
				holder.classCircleProgress.setOnClickListener(null);
				break;
			case Success:
				setPrePlayStatus(holder);
				break;
			case Failure:
				holder.classCirclePlayBtn.setVisibility(View.GONE);
				holder.classCircleProgress.setVisibility(View.VISIBLE);
				holder.pic01.setVisibility(View.VISIBLE);
				// After a failure, tapping the pie resumes the download into the same file with
				// the same callback.
				holder.classCircleProgress
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) { // 继续下载
								HttpUtils utils = new HttpUtils();
								utils.download(remotePath, actionEntity
										.getVideoLocalFile().getAbsolutePath(),
										true, actionEntity
												.getDownloadCallBack());

							}
						});
				break;
			// No download status yet: idle state with the play button.
			default:
				setPrePlayStatus(holder);
				break;
			}

			break;
		case 0:
			setViewData(position, holder, convertView, actionEntity);

			// Text-only posts have no materials and skip image binding entirely.
			if (materialEntityList != null && !materialEntityList.isEmpty()) {
				MaterialEntity bean = materialEntityList.get(0);
				// A lone image uses the half-screen thumbnail.
				bean.setThumbnailUrl(getThumbnailBigPath(bean.getMaterialUrl())); // 按比例设置缩放
				// Without a usable width the image fills the row width at a 1.33 ratio.
				if (TextUtils.isEmpty(bean.getWidth())
						|| "0".equals(bean.getWidth())) {
					holder.pic01.getLayoutParams().width = LayoutParams.MATCH_PARENT;
					holder.pic01.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

					holder.pic01.setAspectRatio((float) 1.33);

				} else {
					// Width and height are parsed as floats to get the ratio applied below.
					float width = Float.valueOf(bean.getWidth());
					float height = Float.valueOf(bean.getHeight());

					float aspectRatio = width / height;
					// 800×600 gives 1.333 at full width; 600×900 gives 0.667 with the height fixed
					// at imageHeight (640 on a 1920 screen), so the width follows at about 427.
					if (height >= width) {// 为了节省一点空间，只有高大于宽度了，才限制高度
						holder.pic01.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
						holder.pic01.getLayoutParams().height = imageHeight;
					} else {
						holder.pic01.getLayoutParams().width = LayoutParams.MATCH_PARENT;
						holder.pic01.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
					}

					holder.pic01.setAspectRatio(aspectRatio);
				}

				FrecoFactory.getInstance(activity).disPlay(holder.pic01,
						bean.getThumbnailUrl());
				// The tag keeps the original URL while the view shows the thumbnail.
				holder.pic01.setTag(bean.getMaterialUrl());
				// Each click listener captures the row, original URL, thumbnail and the image's
				// index within the post.
				holder.pic01.setOnClickListener(new PicOnClick(position, bean
						.getMaterialUrl(), bean.getThumbnailUrl(), 0));
			}

			break;
		// Types 1 to 8 share one pattern: type N binds materials 0 to N into pic01 to pic(N+1)
		// with quarter-screen thumbnails; getItemViewType guarantees the list holds exactly N+1
		// entries.
		case 1:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity11 = materialEntityList.get(0); // 是大图的路径，需要进行缩放
			materialEntity11.setThumbnailUrl(getThumbnailPath(materialEntity11
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity11.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity11.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity12 = materialEntityList.get(1);
			materialEntity12.setThumbnailUrl(getThumbnailPath(materialEntity12
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity12.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity12.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity11.getMaterialUrl(), materialEntity11
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity12.getMaterialUrl(), materialEntity12
							.getThumbnailUrl(), 1));
			break;
		// Three images, indices 0 to 2.
		case 2:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity21 = materialEntityList.get(0); // 是大图的路径，需要进行缩放
			materialEntity21.setThumbnailUrl(getThumbnailPath(materialEntity21
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity21.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity21.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity22 = materialEntityList.get(1);
			materialEntity22.setThumbnailUrl(getThumbnailPath(materialEntity22
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity22.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity22.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity23 = materialEntityList.get(2);
			materialEntity23.setThumbnailUrl(getThumbnailPath(materialEntity23
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity23.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity23.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity21.getMaterialUrl(), materialEntity21
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity22.getMaterialUrl(), materialEntity22
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity23.getMaterialUrl(), materialEntity23
							.getThumbnailUrl(), 2));
			break;
		// Four images, indices 0 to 3.
		case 3:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity31 = materialEntityList.get(0); // 是大图的路径，需要进行缩放
			materialEntity31.setThumbnailUrl(getThumbnailPath(materialEntity31
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity31.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity31.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity32 = materialEntityList.get(1);
			materialEntity32.setThumbnailUrl(getThumbnailPath(materialEntity32
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity32.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity32.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity33 = materialEntityList.get(2);
			materialEntity33.setThumbnailUrl(getThumbnailPath(materialEntity33
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity33.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity33.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity34 = materialEntityList.get(3);
			materialEntity34.setThumbnailUrl(getThumbnailPath(materialEntity34
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity34.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity34.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity31.getMaterialUrl(), materialEntity31
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity32.getMaterialUrl(), materialEntity32
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity33.getMaterialUrl(), materialEntity33
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity34.getMaterialUrl(), materialEntity34
							.getThumbnailUrl(), 3));
			break;
		// Five images, indices 0 to 4.
		case 4:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity41 = materialEntityList.get(0); // 是大图的路径，需要进行缩放
			materialEntity41.setThumbnailUrl(getThumbnailPath(materialEntity41
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity41.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity41.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity42 = materialEntityList.get(1);
			materialEntity42.setThumbnailUrl(getThumbnailPath(materialEntity42
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity42.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity42.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity43 = materialEntityList.get(2);
			materialEntity43.setThumbnailUrl(getThumbnailPath(materialEntity43
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity43.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity43.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity44 = materialEntityList.get(3);
			materialEntity44.setThumbnailUrl(getThumbnailPath(materialEntity44
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity44.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity44.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity45 = materialEntityList.get(4);
			materialEntity45.setThumbnailUrl(getThumbnailPath(materialEntity45
					.getMaterialUrl())); // 缩略图路径
			holder.pic05.setTag(materialEntity45.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic05,
					materialEntity45.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity41.getMaterialUrl(), materialEntity41
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity42.getMaterialUrl(), materialEntity42
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity43.getMaterialUrl(), materialEntity43
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity44.getMaterialUrl(), materialEntity44
							.getThumbnailUrl(), 3));
			holder.pic05.setOnClickListener(new PicOnClick(position,
					materialEntity45.getMaterialUrl(), materialEntity45
							.getThumbnailUrl(), 4));
			break;
		// Six images, indices 0 to 5.
		case 5:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity51 = materialEntityList.get(0);
			materialEntity51.setThumbnailUrl(getThumbnailPath(materialEntity51
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity51.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity51.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity52 = materialEntityList.get(1);
			materialEntity52.setThumbnailUrl(getThumbnailPath(materialEntity52
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity52.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity52.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity53 = materialEntityList.get(2);
			materialEntity53.setThumbnailUrl(getThumbnailPath(materialEntity53
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity53.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity53.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity54 = materialEntityList.get(3);
			materialEntity54.setThumbnailUrl(getThumbnailPath(materialEntity54
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity54.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity54.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity55 = materialEntityList.get(4);
			materialEntity55.setThumbnailUrl(getThumbnailPath(materialEntity55
					.getMaterialUrl())); // 缩略图路径
			holder.pic05.setTag(materialEntity55.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic05,
					materialEntity55.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity56 = materialEntityList.get(5);
			materialEntity56.setThumbnailUrl(getThumbnailPath(materialEntity56
					.getMaterialUrl())); // 缩略图路径
			holder.pic06.setTag(materialEntity56.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic06,
					materialEntity56.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity51.getMaterialUrl(), materialEntity51
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity52.getMaterialUrl(), materialEntity52
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity53.getMaterialUrl(), materialEntity53
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity54.getMaterialUrl(), materialEntity54
							.getThumbnailUrl(), 3));
			holder.pic05.setOnClickListener(new PicOnClick(position,
					materialEntity55.getMaterialUrl(), materialEntity55
							.getThumbnailUrl(), 4));
			holder.pic06.setOnClickListener(new PicOnClick(position,
					materialEntity56.getMaterialUrl(), materialEntity56
							.getThumbnailUrl(), 5));
			break;
		// Seven images, indices 0 to 6.
		case 6:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity61 = materialEntityList.get(0);
			materialEntity61.setThumbnailUrl(getThumbnailPath(materialEntity61
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity61.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity61.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity62 = materialEntityList.get(1);
			materialEntity62.setThumbnailUrl(getThumbnailPath(materialEntity62
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity62.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity62.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity63 = materialEntityList.get(2);
			materialEntity63.setThumbnailUrl(getThumbnailPath(materialEntity63
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity63.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity63.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity64 = materialEntityList.get(3);
			materialEntity64.setThumbnailUrl(getThumbnailPath(materialEntity64
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity64.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity64.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity65 = materialEntityList.get(4);
			materialEntity65.setThumbnailUrl(getThumbnailPath(materialEntity65
					.getMaterialUrl())); // 缩略图路径
			holder.pic05.setTag(materialEntity65.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic05,
					materialEntity65.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity66 = materialEntityList.get(5);
			materialEntity66.setThumbnailUrl(getThumbnailPath(materialEntity66
					.getMaterialUrl())); // 缩略图路径
			holder.pic06.setTag(materialEntity66.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic06,
					materialEntity66.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity67 = materialEntityList.get(6);
			materialEntity67.setThumbnailUrl(getThumbnailPath(materialEntity67
					.getMaterialUrl())); // 缩略图路径
			holder.pic07.setTag(materialEntity67.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic07,
					materialEntity67.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity61.getMaterialUrl(), materialEntity61
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity62.getMaterialUrl(), materialEntity62
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity63.getMaterialUrl(), materialEntity63
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity64.getMaterialUrl(), materialEntity64
							.getThumbnailUrl(), 3));
			holder.pic05.setOnClickListener(new PicOnClick(position,
					materialEntity65.getMaterialUrl(), materialEntity65
							.getThumbnailUrl(), 4));
			holder.pic06.setOnClickListener(new PicOnClick(position,
					materialEntity66.getMaterialUrl(), materialEntity66
							.getThumbnailUrl(), 5));
			holder.pic07.setOnClickListener(new PicOnClick(position,
					materialEntity67.getMaterialUrl(), materialEntity67
							.getThumbnailUrl(), 6));
			break;
		// Eight images, indices 0 to 7.
		case 7:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity71 = materialEntityList.get(0);
			materialEntity71.setThumbnailUrl(getThumbnailPath(materialEntity71
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity71.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity71.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity72 = materialEntityList.get(1);
			materialEntity72.setThumbnailUrl(getThumbnailPath(materialEntity72
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity72.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity72.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity73 = materialEntityList.get(2);
			materialEntity73.setThumbnailUrl(getThumbnailPath(materialEntity73
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity73.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity73.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity74 = materialEntityList.get(3);
			materialEntity74.setThumbnailUrl(getThumbnailPath(materialEntity74
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity74.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity74.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity75 = materialEntityList.get(4);
			materialEntity75.setThumbnailUrl(getThumbnailPath(materialEntity75
					.getMaterialUrl())); // 缩略图路径
			holder.pic05.setTag(materialEntity75.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic05,
					materialEntity75.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity76 = materialEntityList.get(5);
			materialEntity76.setThumbnailUrl(getThumbnailPath(materialEntity76
					.getMaterialUrl())); // 缩略图路径
			holder.pic06.setTag(materialEntity76.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic06,
					materialEntity76.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity77 = materialEntityList.get(6);
			materialEntity77.setThumbnailUrl(getThumbnailPath(materialEntity77
					.getMaterialUrl())); // 缩略图路径
			holder.pic07.setTag(materialEntity77.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic07,
					materialEntity77.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity78 = materialEntityList.get(7);
			materialEntity78.setThumbnailUrl(getThumbnailPath(materialEntity78
					.getMaterialUrl())); // 缩略图路径
			holder.pic08.setTag(materialEntity78.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic08,
					materialEntity78.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity71.getMaterialUrl(), materialEntity71
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity72.getMaterialUrl(), materialEntity72
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity73.getMaterialUrl(), materialEntity73
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity74.getMaterialUrl(), materialEntity74
							.getThumbnailUrl(), 3));
			holder.pic05.setOnClickListener(new PicOnClick(position,
					materialEntity75.getMaterialUrl(), materialEntity75
							.getThumbnailUrl(), 4));
			holder.pic06.setOnClickListener(new PicOnClick(position,
					materialEntity76.getMaterialUrl(), materialEntity76
							.getThumbnailUrl(), 5));
			holder.pic07.setOnClickListener(new PicOnClick(position,
					materialEntity77.getMaterialUrl(), materialEntity77
							.getThumbnailUrl(), 6));
			holder.pic08.setOnClickListener(new PicOnClick(position,
					materialEntity78.getMaterialUrl(), materialEntity78
							.getThumbnailUrl(), 7));
			break;
		// Nine images, indices 0 to 8, filling pic01 to pic09.
		case 8:
			setViewData(position, holder, convertView, actionEntity);
			MaterialEntity materialEntity81 = materialEntityList.get(0);
			materialEntity81.setThumbnailUrl(getThumbnailPath(materialEntity81
					.getMaterialUrl())); // 缩略图路径
			holder.pic01.setTag(materialEntity81.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic01,
					materialEntity81.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity82 = materialEntityList.get(1);
			materialEntity82.setThumbnailUrl(getThumbnailPath(materialEntity82
					.getMaterialUrl())); // 缩略图路径
			holder.pic02.setTag(materialEntity82.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic02,
					materialEntity82.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity83 = materialEntityList.get(2);
			materialEntity83.setThumbnailUrl(getThumbnailPath(materialEntity83
					.getMaterialUrl())); // 缩略图路径
			holder.pic03.setTag(materialEntity83.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic03,
					materialEntity83.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity84 = materialEntityList.get(3);
			materialEntity84.setThumbnailUrl(getThumbnailPath(materialEntity84
					.getMaterialUrl())); // 缩略图路径
			holder.pic04.setTag(materialEntity84.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic04,
					materialEntity84.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity85 = materialEntityList.get(4);
			materialEntity85.setThumbnailUrl(getThumbnailPath(materialEntity85
					.getMaterialUrl())); // 缩略图路径
			holder.pic05.setTag(materialEntity85.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic05,
					materialEntity85.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity86 = materialEntityList.get(5);
			materialEntity86.setThumbnailUrl(getThumbnailPath(materialEntity86
					.getMaterialUrl())); // 缩略图路径
			holder.pic06.setTag(materialEntity86.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic06,
					materialEntity86.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity87 = materialEntityList.get(6);
			materialEntity87.setThumbnailUrl(getThumbnailPath(materialEntity87
					.getMaterialUrl())); // 缩略图路径
			holder.pic07.setTag(materialEntity87.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic07,
					materialEntity87.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity88 = materialEntityList.get(7);
			materialEntity88.setThumbnailUrl(getThumbnailPath(materialEntity88
					.getMaterialUrl())); // 缩略图路径
			holder.pic08.setTag(materialEntity88.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic08,
					materialEntity88.getThumbnailUrl());// 缩略图路径

			MaterialEntity materialEntity89 = materialEntityList.get(8);
			materialEntity89.setThumbnailUrl(getThumbnailPath(materialEntity89
					.getMaterialUrl())); // 缩略图路径
			holder.pic09.setTag(materialEntity89.getMaterialUrl());
			FrecoFactory.getInstance(activity).disPlay(holder.pic09,
					materialEntity89.getThumbnailUrl());// 缩略图路径

			holder.pic01.setOnClickListener(new PicOnClick(position,
					materialEntity81.getMaterialUrl(), materialEntity81
							.getThumbnailUrl(), 0));
			holder.pic02.setOnClickListener(new PicOnClick(position,
					materialEntity82.getMaterialUrl(), materialEntity82
							.getThumbnailUrl(), 1));
			holder.pic03.setOnClickListener(new PicOnClick(position,
					materialEntity83.getMaterialUrl(), materialEntity83
							.getThumbnailUrl(), 2));
			holder.pic04.setOnClickListener(new PicOnClick(position,
					materialEntity84.getMaterialUrl(), materialEntity84
							.getThumbnailUrl(), 3));
			holder.pic05.setOnClickListener(new PicOnClick(position,
					materialEntity85.getMaterialUrl(), materialEntity85
							.getThumbnailUrl(), 4));
			holder.pic06.setOnClickListener(new PicOnClick(position,
					materialEntity86.getMaterialUrl(), materialEntity86
							.getThumbnailUrl(), 5));
			holder.pic07.setOnClickListener(new PicOnClick(position,
					materialEntity87.getMaterialUrl(), materialEntity87
							.getThumbnailUrl(), 6));
			holder.pic08.setOnClickListener(new PicOnClick(position,
					materialEntity88.getMaterialUrl(), materialEntity88
							.getThumbnailUrl(), 7));
			holder.pic09.setOnClickListener(new PicOnClick(position,
					materialEntity89.getMaterialUrl(), materialEntity89
							.getThumbnailUrl(), 8));
			break;
		default:
			break;
		}

	}

	/**
	 * One-shot connection: once bound it cancels the SendData it was given and unbinds itself.
	 */
	private class CircleServiceConnection implements ServiceConnection {

		private SendData sendData = null;

		public void setSendData(SendData sendData) {
			this.sendData = sendData;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.e("ClassActionListAdapter", "----onServiceDisconnected---"
					+ name);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.e("ClassActionListAdapter", "----onServiceConnected---"
					+ name + " 什么线程执行:"
					+ Thread.currentThread().getName());
			// A null binder leaves nothing to cancel, and the connection stays bound.
			if (service != null) {
				// The binder is cast to ClassCircleBinder to reach the running service object.
				ClassCircleBinder binder = (ClassCircleBinder) service;
				ClassCircleService classCircleService = binder
						.getClassCircleService();

				if (classCircleService != null && sendData != null) {
					classCircleService.cancleClassCircleSend(sendData);
				}

				// Unbinding here makes each connection serve exactly one cancel.
				activity.unbindService(CircleServiceConnection.this);// 解除

			}

		}

	}

	private int prePlaytPosition = -1;

	@Override
	public BaseEntity onParse(int where, Class<?> targerClass, String result) {

		return null;
	}

	/**
	 * The local variable named activity is the row entity and hides the Activity field inside this
	 * method.
	 */
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		ActionEntity activity = mList.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();

			// A new row gets the layout and holder fields for its type; a reused view already
			// carries a holder built for the same type.
			convertView = createViewBySize(type);
			initHolderViews(type, holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setViewData(type, position, holder, convertView, activity);

		return convertView;
	}

	/**
	 * Handles server replies by where code, patching the entity at currentPosition and redrawing
	 * its holder's views.
	 */
	@Override
	public void onSuccess(BaseEntity result, int where) {
		// The entity comes from currentPosition, set by the tap that started this request.
		ActionEntity actionEntity = getList().get(currentPosition);
		ViewHolder viewHolder = actionEntity.getViewHolder();
		switch (where) {
		case REQUEST_PRAISE:
			// The new status is the opposite of the current one; it is stored only after the
			// praise list has been changed.
			String status = null;
			if ("1".equals(actionEntity.getPraiseStatus())) { // 是点赞的状态
				status = "0";
			} else {
				status = "1";
			}

			// The praise list is only changed when the row has a praise text view.
			if (viewHolder.classCircleZanText != null) {
				List<PraiseEntity> praiseEntityList = actionEntity
						.getPraiseArray();
				if (praiseEntityList == null) {
					praiseEntityList = new ArrayList<PraiseEntity>();
					actionEntity.setPraiseArray(praiseEntityList);
				}

				PraiseEntity myPraiseEntity = new PraiseEntity();// 相应的操作
				myPraiseEntity.setPraPerName(mStudPersonName);
				myPraiseEntity.setPraPerId(mStudentId);

				if ("1".equals(actionEntity.getPraiseStatus())) { // 已点赞则取消
					// List.remove(Object) matches by equals, so removal depends on how
					// PraiseEntity compares a new entry with the stored one.
					praiseEntityList.remove(myPraiseEntity);
				} else {
					praiseEntityList.add(myPraiseEntity);
				}

				// An emptied list keeps the old text, but updateBottomUI below hides the praise
				// section.
				if (actionEntity.getPraiseArray() != null
						&& !actionEntity.getPraiseArray().isEmpty()) {
					viewHolder.classCircleZanText
							.setText(getPraiseStr(actionEntity));
				}

			}
			actionEntity.setPraiseStatus(status);// 设置点赞状态
			updateBottomUI(actionEntity, viewHolder);
			break;
		case REQUEST_COM:

			// The reply holds the stored comment; the local name and id are filled in so it
			// renders as the current user's.
			ReviewListEntity reviewListEntity = (ReviewListEntity) result;
			ReviewEntity reviewEntity = reviewListEntity.getResult();
			reviewEntity.setRevPerName(mStudPersonName);
			reviewEntity.setRevPerId(mStudentId);

			// 回复别人时记录被回复人的信息
			if (currentReview != null
					&& !currentReview.getRevPerId().equals(mStudentId)) { // 回复别人
				// When replying to someone else, the target is recorded so the line renders as
				// "me回复them".
				reviewEntity.setRevBperId(currentReview.getRevPerId());
				reviewEntity.setRevBperName(currentReview.getRevPerName());
			}

			List<ReviewEntity> reiewList = actionEntity.getReviewArray();
			if (reiewList == null) {
				reiewList = new ArrayList<ReviewEntity>();
				actionEntity.setReviewArray(reiewList);
			}
			// The new comment goes to the end, and all lines are rebuilt so indexes stay in list
			// order.
			reiewList.add(reviewEntity);

			viewHolder.classCircleComVerticalLayout.removeAllViews();
			setCommontStr(currentPosition, actionEntity,
					viewHolder.classCircleComVerticalLayout);
			viewHolder.classCircleComTextLayout.setVisibility(View.VISIBLE);
			classActionInterfce.sendCommFinish(); // 把edittext清空啥的

			updateBottomUI(actionEntity, viewHolder);
			break;
		case REQUEST_COM_DELETE:

			if (actionEntity.getReviewArray() != null
					&& !actionEntity.getReviewArray().isEmpty()) {
				List<ReviewEntity> entities = actionEntity.getReviewArray();
				// Removes by the index recorded at tap time, which matches reviewArray because
				// lines are built in list order.
				entities.remove(comonIndex);
				viewHolder.classCircleComVerticalLayout.removeAllViews();
				setCommontStr(currentPosition, actionEntity,
						viewHolder.classCircleComVerticalLayout);
			}
			updateBottomUI(actionEntity, viewHolder);
			break;
		case REQUEST_DELETE:
			// Removing from mList and notifying redraws the feed without the deleted post.
			mList.remove(currentPosition);
			notifyDataSetChanged();
			ToastUtil.show(activity, "删除班级圈成功");

			break;

		default:
			break;
		}
	}

	private CandyEntity findCandyByPid(List<CandyEntity> candylist, String id) {
		if (candylist != null) {
			for (CandyEntity bean : candylist) {
				if (bean.getCandyPerId().equals(id)) {
					return bean;
				}
			}
		}
		return null;
	}

	/**
	 * reciveId is "0" for a top-level comment or the parent comment's id for a reply; revivePerId
	 * is the replied-to author, empty for top-level.
	 */
	public void sendCommentReq(String comment, String reciveId,
			String revivePerId) {
		CommonRequest commonRequest = new CommonRequest(mPersionId, mStudentId,
				reciveId, getList().get(currentPosition).getActivityId(),
				comment, mClassId, revivePerId);

		ActionEntity actionEntity = getList().get(currentPosition);
		// isSelf is "1" when the post belongs to the current user, "0" otherwise.
		if (actionEntity.getPersonId().equals(mPersionId)) {
			commonRequest.setIsSelf("1");
		} else {
			commonRequest.setIsSelf("0");
		}

		netWorkHelper.sendConnection("ActivityController/CR0008",
				commonRequest, REQUEST_COM, true, ReviewListEntity.class);
	}

	/**
	 * Every failure shows the server message; a failed praise also reverts the button.
	 */
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {

		switch (where) {
		case REQUEST_PRAISE:
			// The button was toggled before sending, so toggling again restores its earlier state.
			if(praiseView!=null){
				praiseView.checkChange();
			}
		
			ToastUtil.show(activity, errMsg);
			break;
		case REQUEST_SWEET:
		case REQUEST_COM:
		case REQUEST_COM_DELETE:
		case REQUEST_DELETE:
			ToastUtil.show(activity, errMsg);
			break;

		default:
			break;
		}

	}

	/**
	 * Click listener that carries one image's row, original URL, thumbnail URL and index to the
	 * host.
	 */
	private class PicOnClick implements OnClickListener {

		private int position;
		private String imageUrl;
		private String scaleImageUrl;
		private int picIndex;

		public PicOnClick(int position, String imageUrl, String scaleImageUrl,
				int picIndex) {
			this.position = position;
			this.imageUrl = imageUrl;
			this.scaleImageUrl = scaleImageUrl;
			this.picIndex = picIndex;
		}

		@Override
		public void onClick(View v) {
			if (classActionInterfce != null) {
				classActionInterfce.onImageClickListenre(v, position, imageUrl,
						scaleImageUrl, picIndex);
			}
		}
	}

	private class VideoOnClick implements OnClickListener {
		private String videoUrl;

		public VideoOnClick(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(videoUrl)) {
				Intent intentv = new Intent(activity,
						IMediaPlayerActivity.class);
				intentv.putExtra("medial_uri", videoUrl);
				activity.startActivity(intentv);
			}
		}
	}

	/**
	 * Handles popup items for the row at currentPosition.
	 */
	@Override
	public void onClick(View v) {
		final ActionEntity bean = getList().get(currentPosition);

		// Actions only run for posts the server has accepted; taps on unsent posts are ignored.
		if (!TextUtils.isEmpty(bean.getActivityId())) {
			// 发送出去了
			switch (v.getId()) {
			case R.id.classActionZan: // 点赞
				// The button is toggled at once; onFailure toggles it back if the request fails.
				praiseView = (PraiseView) v;
				praiseView.checkChange();
				String status;
				// The request asks for the opposite of the current praise status.
				if ("1".equals(bean.getPraiseStatus())) { // 是已点赞的状态，则需要取消点赞
					status = "0";
				} else {
					status = "1";
				}

				PraiseRequest praiseRequest = new PraiseRequest(mPersionId,
						mStudentId, bean.getActivityId(), status);

				if (bean.getPersonId().equals(mPersionId)) {
					praiseRequest.setIsSelf("1");
				} else {
					praiseRequest.setIsSelf("0");
				}

				netWorkHelper.sendConnection("ActivityController/CR0007",
						praiseRequest, REQUEST_PRAISE, true, BaseEntity.class);
				break;
			case R.id.classActionCommentLayout: // 评论
				if (classActionInterfce != null) {
					popUtil.hidePop();
					// Cleared so that a successful top-level comment is not stored as a reply to
					// the comment tapped earlier.
					currentReview = null;
					classActionInterfce.showCommEditView("评论", "0", "");
				}
				break;
			case R.id.classActionShareLayout: // 分享
				ShareUtil.showShare(activity, bean.getShareTile(),
						bean.getShareContent(), bean.getShareConUrl(),
						bean.getShareUrl());
				break;
			case R.id.classActionSweetLayout: // 给糖果

				// Giving candy to one's own post is refused before any dialog appears.
				if (bean.getPersonId().equals(mPersionId)) {
					ToastUtil.show(activity, "不能给自己赠送糖果");
					return;
				}

				final CustomDialog dialog = new CustomDialog(activity);
				dialog.setMessage("您确定要给" + bean.getPersonName() + "赠送1个糖果吗？");
				dialog.setModel(2);
				dialog.setLeftBtnListener("确定", new DialogListener() {
					@Override
					public void doClickButton(Button btn, CustomDialog dialog) {
						SweetRequest sweetRequest = new SweetRequest(
								mPersionId, mClassId, mStudentId,
								bean.getPersonId(), bean.getPersonType(),
								bean.getActivityId());
						netWorkHelper.sendConnection(
								"ActivityController/CR0009", sweetRequest,
								REQUEST_SWEET, true, SweetResultEntity.class);
					}
				});
				dialog.setRightBtnListener("取消", null);
				dialog.show();

				break;

			}
		}

	}

	/**
	 * Views of one row; which fields are set depends on the layout: pic02 to pic09 only for larger
	 * grids, video fields only for video rows, history fields only in history mode.
	 */
	public class ViewHolder {
		CenterLayout classCircleVideoLayout;
		SimpleDraweeView classCircleHead, pic01, pic02, pic03, pic04, pic05,
				pic06, pic07, pic08, pic09;
		ExpandableTextView classCircleExpTextView;
		TextView classCircleTime;// 时间
		ImageView classCircleOption;// 操作选项
		TextView classCircleName, classCircleDelete, classCircleSweetText,
				classCircleZanText, classCircleVideoTime,
				classCircleSendState, classCircleBodyTime, classCircleTopTime;
		LinearLayout classCircleSweetTextLayout, classCircleZanTextLayout,
				classCircleComTextLayout, classCircleComVerticalLayout,
				classCircleBottomLayout, classCircleErrorLayout;
		ImageView classCircleVipIco, classCirclePlayBtn;
		ProgressPieView classCircleProgress;

		/**
		 * Non-null only while an inline player is attached to this row.
		 */
		VideoView classCircleVideoView;
		View actionTopContextLayout;
	}

	/**
	 * Download listener kept on its entity; it records progress and status there and drives the
	 * row through the holder stored on the entity.
	 */
	public class DownloadCallBack extends RequestCallBack<File> {

		private ActionEntity actionEntity;
		private File voiceFile;
		private int position;
		/**
		 * Progress as a percentage, read back when a loading row is rebound.
		 */
		private float possDouble;

		public DownloadCallBack(ActionEntity actionEntity, File voiceFile,
				int position) {
			super();
			this.actionEntity = actionEntity;
			this.voiceFile = voiceFile;
			this.position = position;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);

			// 25 of 200 bytes gives 12.5, shown as 12 on the pie.
			possDouble = (current / Float.parseFloat(total + "") * 100);
			actionEntity.setVideoStatus(DownLoadStaus.Loading);
			// Updates whichever holder last bound this entity.
			actionEntity.getViewHolder().classCircleProgress.setProgress((int)possDouble);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// A finished download plays at once from the cached file, using material 0 and the
			// position recorded when the callback was created.
			actionEntity.setVideoStatus(DownLoadStaus.Success);
			playVideo(actionEntity, actionEntity.getViewHolder(),
					voiceFile.getAbsolutePath(), actionEntity
							.getMaterialArray().get(0), position);
		}

		public float getPossDouble() {
			return possDouble;
		}

		@Override
		public void onFailure(HttpException e, String s) {
			actionEntity.setVideoStatus(DownLoadStaus.Failure);
			ToastUtil.show(activity, "视频加载失败，点击重试");
			// A failed download makes the pie tappable to resume into the same file with the same
			// callback.
			actionEntity.getViewHolder().classCircleProgress
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) { // 继续下载
							HttpUtils utils = new HttpUtils();
							utils.download(actionEntity.getMaterialArray()
									.get(0).getMaterialUrl(), actionEntity
									.getVideoLocalFile().getAbsolutePath(),
									true, actionEntity.getDownloadCallBack());

						}
					});
		}

	}

}
