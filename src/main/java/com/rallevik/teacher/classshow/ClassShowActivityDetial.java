/*
 * Shows one class-circle post in full. The header holds a pager and a thumbnail gallery over the
 * post's materials, plus author, time, praise and comment counts. Below it is a paged comment
 * list, and a Vitamio player plays type "3" materials. The Activity passed in the intent drives
 * every part. Requests sent through sendConnection carry a request code that onSuccess and
 * onFailure switch on, while praise state, praise avatars and new comments are fetched in
 * AsyncTasks. Praise and comment changes are broadcast with mPostion so the list screen can update
 * that row, and getIntentData must run before initView because the views read act, materialList,
 * type and isAudio.
 */
package com.rallevik.teacher.classshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.DensityUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.base.view.CustomDialog.DialogListener;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ClassDetialCommentAdapter;
import com.rallevik.teacher.adapter.MyImageAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.beanst.Item;
import com.rallevik.teacher.bean.Material;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.PraiseListResponse;
import com.rallevik.teacher.bean.PraiseResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.classshow.bean.GetCommentsCountResponse;
import com.rallevik.teacher.download.DownloadManager;
import com.rallevik.teacher.download.DownloadService;
import com.rallevik.teacher.service.CommentDetialService;
import com.rallevik.teacher.service.PraiseListService;
import com.rallevik.teacher.service.ZanService;
import com.rallevik.teacher.sweethouse.TangfenListActivity;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.utils.ShareUtil;
import com.rallevik.teacher.utils.ShareUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.CircleImageView;
import com.viewpagerindicator.HackyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.medial.IMediaController;
import io.vov.vitamio.medial.ScreenLockListener;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈详情界面
 * 
 */
@SuppressLint("CutPasteId")
public class ClassShowActivityDetial extends NetWorkActivity implements OnClickListener, OnPageChangeListener,
		OnRefreshListener2<ListView>,
		OnPreparedListener, OnCompletionListener, OnInfoListener, OnBufferingUpdateListener, OnErrorListener {

	/**
	 * Identity values copied from the application's current user and person just before a request;
	 * PersonId is the id sent with praise and comment requests.
	 */
	protected String Ori;
	protected String StuPersonId;
	protected String PersonId;

	private int mPosition;// 当前操作的班级圈在数据源中的位置
	private Context context = this;
	public static String ACTION_REFRESH_CLASSSHOW = "com.3ikids.refresh.classshow";

	/**
	 * Id of the comment the user tapped, set only when that comment belongs to the current person;
	 * the delete button in the bottom pop sends it.
	 */
	private String deleteReviewId;
	private ImageView mShareIv;// 分享按钮
	private RelativeLayout mPraiseRl;// 点赞组件
	private TextView mPraiseTv; // 点赞数字
	private ImageView mPraiseIv; // 点赞图标
	private TextView mCommentTv; // 评论数字
	private RelativeLayout mCommentRl; // 评论组件
	private ImageView mNewcommentTv; // 最新评论
	private DisplayImageOptions mOptions;
	private DisplayImageOptions headOptions; // 用户头像
	/**
	 * Filled by getZan from the server response and then written back into act, so later praise
	 * taps see the new state.
	 */
	private String hasPraise;// 是否点过赞 (0:未点赞 1:已点赞)
	private List<Material> materialList;
	private Activity act;
	/**
	 * Preview path picked by setShareImgPath from the first material.
	 */
	private String sharePath;

	private LinearLayout mPraiseList;
	private RelativeLayout mClasscircleItemSweet;
	private TextView sweetNum;
	private TextView mTitleTv;
	private RelativeLayout rl_comment;
	private TextView mTeacherNameTv; // 老师名字
	private TextView mTimeTv;// 上传作品时间
	private CircleImageView mUserPhoto; // 用户头像
	private TextView mClassTypeTv;// 班级名称

	private RelativeLayout rl_detail_zan;
	private RelativeLayout rl_image_share;
	private PopupWindow popupWindow;

	protected NewCommentResponse response;
	private String videoName;
	private String videoUrl;

	/**
	 * True when the first material's content type is "3". It shows the download icon and keeps the
	 * media frame visible; for other posts the frame starts hidden.
	 */
	private boolean isAudio;

	private VideoView mVideoView;

	private ImageView download;

	private DownloadManager downloadManager;
	/**
	 * 0 by default and 3 when the first material has content type "3". In that case every pager
	 * page plays videoUrl on tap and the thumbnail gallery is hidden.
	 */
	private int type = 0;
	private HackyViewPager mPager;
	private LayoutInflater mInflater;
	protected List<Review> mCommentList;
	protected ClassDetialCommentAdapter adapter;
	/**
	 * These four views are filled by xUtils view injection from the given layout ids rather than
	 * by findViewById; initView and the send handler read them.
	 */
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView mPullLv;
	@ViewInject(R.id.comment_layout)
	private RelativeLayout mCommentLayout;
	@ViewInject(R.id.classshow_details_comment_et)
	private EditText mCommentEdit;
	@ViewInject(R.id.classshow_details_send_btn)
	private Button mSendBtn;
	/**
	 * Text of the comment count in mCommentTv is the running count; it is raised or lowered
	 * locally after a send or delete instead of being refetched.
	 */
	protected String lastFetchTime;

	private Handler mHandler;
	private boolean isDeling = false;

	/**
	 * Request codes passed to sendConnection and returned as "where" to onSuccess and onFailure,
	 * which pick their branch by them, so the values must stay distinct.
	 */
	private static final int REQUEST_CLASSSHOWCOMMENT = 0;
	private static final int REQUEST_CLASSSHOWCOMMENT_PULL_UP = 1;
	private static final int REQUEST_CLASS_ACTIVITY_DELETE = 2;
	private static final int REQUEST_CLASSSHOWPRAISE = 3;
	private static final int REQUEST_CLASSSHOWCOMMENTDELETE = 4;
	private static final int REQUSET_PASS = 5;
	private static final int REQUSET_NOT_PASS = 6;
	private static final int REQUSET_SHIELD = 7;
	private static final int REQUSET_GET_COMMENTS_COUNT = 8;
	private static final int REQUSET_DELETE = 9;

	/**
	 * Last comment page merged into the list. It is reset to 1 for a fresh load and only advances
	 * when a pull-up returns at least one comment; pagecount is the page size sent with every
	 * comment request.
	 */
	private int pagenum = 1;
	private int pagecount = 10;
	/**
	 * The pager reads bgColors by page position only when tag is 3; otherwise each page gets a
	 * white background.
	 */
	private int tag = 1;
	private int[] bgColors = new int[4];
	private Gallery mHorizontalLv;
	private View mHeadView;
	private TextView fileName;
	private IMediaController mediaController;
	private FrameLayout mainView;
	/**
	 * Only isComming is read here. It is true from onPreExecute until the end of onPostExecute of
	 * a comment send, and while it is true the send button does nothing.
	 */
	private boolean isfistreq;
	private PraiseListResponse plrep;
	private PraiseResponse pr;
	private boolean isgetComming;
	private boolean isComming;
	private MyImageAdapter mImageAdapter;
	private LinearLayout noVideoLayout;
	private LinearLayout loadingLayout;
	private TextView loadingP;
	private TextView loadingText;
	private TextView loadingRate;
	private ProgressBar progressBar;
	/**
	 * Row position of this post in the calling list, taken from the "position" extra (default 0)
	 * and sent with praise and comment broadcasts.
	 */
	private int mPostion;
	private Response rp;

	private CustomProgressDialogGG progressDialog;

	private ScreenLockListener screenLockListener;
	
	private static final int ALL_ZH = 0; // 全中文
	private static final int ALL_EN = 1; // 全英文
	private static final int ZH_EN = 2; // 中英混合
	
	public final static String KEY_SHARE_TYPE = "key_share_type";
	public final static int SHARE_CLIENT = 1;
	public final static int SHARE_ALL_IN_ONE = 2;
	
	private String shareUrl;// 分享链接
	private String share_text;// 分享内容
	private String share_title;// 分享标题

	private int shareType = 0;

	/**
	 * getIntentData runs before setContentView and initView because initView and initHead read
	 * act, isAudio, type and materialList. The download manager is keyed by the current person's
	 * id.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setContentView(R.layout.classshow_video_detial_new);
		setTitleText(true, "详情");
		setTitleLeftIcon(true, R.drawable.back_btn);
		mInflater = LayoutInflater.from(this);
		String userId = GlobleApplication.getInstance().person.getPersonId();
		downloadManager = DownloadService.getDownloadManager(mContext, userId);
		setTitleRigthIcon(true, R.drawable.classshow_delete_icon);
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.temp_album2)
				.showImageForEmptyUri(R.drawable.temp_album2).showImageOnFail(R.drawable.temp_album2)
				.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		headOptions = ImageUtils.getDisplayImageOptions(R.drawable.default_teacher_header);
		initView();
	}

	/**
	 * 获取绑定的数据
	 */
	private void getIntentData() {
		// Read as a Serializable and cast to Integer. initView later subtracts one from it to get
		// the pager index.
		if (getIntent().getSerializableExtra("picposition") != null) {
			mPicposition = (Integer) getIntent().getSerializableExtra("picposition");
		}
		// Everything below depends on the Activity extra; without it materialList, type, isAudio
		// and sharePath keep their defaults.
		act = (Activity) getIntent().getSerializableExtra("activity");
		if (act != null) {
			mPostion = getIntent().getIntExtra("position", 0);
			materialList = act.getMaterialList();
			setShareImgPath(materialList);
			if (materialList != null && !materialList.isEmpty()) {
				Material bean = materialList.get(0);
				// Only the first material decides whether the post is treated as video: content
				// type "3" sets type 3, marks isAudio and takes its content as the URL that is
				// played and downloaded.
				if("3".equals(bean.getContentStype())){
					type = 3;
					videoUrl = bean.getContent();
					isAudio=true;
				}
			}
		}
	}

	/**
	 * 加载头部数据
	 */
	@SuppressLint("InflateParams")
	private void initHead() {
		
		// Inflated without a parent because initView later adds it to the comment list as a header
		// view; every header field below comes from this one view.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.classshow_details_head, null);
		mPager = (HackyViewPager) mHeadView.findViewById(R.id.hackyPager);
		mHorizontalLv = (Gallery) mHeadView.findViewById(R.id.horizontal_lv);
		mUserPhoto = (CircleImageView) mHeadView.findViewById(R.id.user_photo_iv);// 用户头像
		mClassTypeTv = (TextView) mHeadView.findViewById(R.id.classtype_tv);
		mTeacherNameTv = (TextView) mHeadView.findViewById(R.id.teacher_name_tv);
		mTimeTv = (TextView) mHeadView.findViewById(R.id.time_tv);
		mTitleTv = (TextView) mHeadView.findViewById(R.id.title_tv);
		mShareIv = (ImageView) mHeadView.findViewById(R.id.share_iv);// 分享组件
		mPraiseRl = (RelativeLayout) mHeadView.findViewById(R.id.praise_rl);// 点赞组件
		mPraiseTv = (TextView) mHeadView.findViewById(R.id.praise_tv);// 点赞数量
		mNewcommentTv = (ImageView) mHeadView.findViewById(R.id.newcomment_tv);// 最新评论的new图标
		mPraiseIv = (ImageView) mHeadView.findViewById(R.id.praise_iv);// 点赞图标
		mPraiseList = (LinearLayout) mHeadView.findViewById(R.id.praise_list);// 赞列表
		mCommentRl = (RelativeLayout) mHeadView.findViewById(R.id.comment_rl);// 评论组件
		mCommentTv = (TextView) mHeadView.findViewById(R.id.comment_tv);// 评论数量
		sweetNum = (TextView) mHeadView.findViewById(R.id.tv_classcircle_item_sweet);// 甜粉数量
		mClasscircleItemSweet = (RelativeLayout) mHeadView.findViewById(R.id.rl_classcircle_item_sweet);// 甜粉组件
		download = (ImageView) mHeadView.findViewById(R.id.download_iv);// 下载

		mShareIv.setOnClickListener(this);
		mPraiseRl.setOnClickListener(this);
		mCommentRl.setOnClickListener(this);
		mClasscircleItemSweet.setOnClickListener(this);
		download.setOnClickListener(this);
		// The download icon only appears for posts whose first material has content type "3".
		if (isAudio) {
			download.setVisibility(View.VISIBLE);
		} else {
			download.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Uses the first material only: for a trimmed content type of "3" it takes the video cover
	 * URL, for any other type it takes the content. With a null or empty list sharePath is left as
	 * it was.
	 */
	public void setShareImgPath(List<Material> materials) {
		if (materials != null && materials.size() > 0) {
			Material material = materials.get(0);
			if (material != null) {
				if (material.getContentStype().trim().equals("3")) {
					sharePath = material.getVideoFirstUrl();
				} else {
					sharePath = material.getContent();
				}
			}
		}
	}

	/**
	 * 数据适配器
	 */
	private void executeAdapter() {
		
		// Pager and gallery show the same materialList and are kept in step both ways. Tapping a
		// thumbnail jumps the pager without animation, and selecting a page highlights and selects
		// the matching thumbnail.
		mPager.setAdapter(new MainViewPagerAdapter());
		mImageAdapter = new MyImageAdapter(ClassShowActivityDetial.this, materialList);
		mHorizontalLv.setSpacing(8);
		
		mHorizontalLv.setAdapter(mImageAdapter);
		mHorizontalLv.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				mPager.setCurrentItem(pos, false);
			}
		});
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int pos) {

				mImageAdapter.setSelectBg(pos);
				mHorizontalLv.setSelection(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 加载视图 初始化控件数据
	 */
	private void initView() {
		// initHead must come first because setViewData, executeAdapter and the list header all use
		// the views it finds.
		initHead();
		
		mCommentList = new ArrayList<Review>();
		adapter = new ClassDetialCommentAdapter(this);
		adapter.setData(mCommentList);
		// Only pull-up is enabled, and it loads the next comment page; onPullDownToRefresh does
		// nothing.
		mPullLv.setMode(Mode.PULL_FROM_END);
		mPullLv.setPullToRefreshOverScrollEnabled(false);
		mPullLv.setScrollingWhileRefreshingEnabled(true);
		mPullLv.setOnRefreshListener(this);
		mPullLv.setAdapter(adapter);
		final ListView listView = mPullLv.getRefreshableView();
		listView.addHeaderView(mHeadView);
		// The wrapping list adapter already accounts for the header, so getItem maps the tap to
		// the right Review. A tap on the header yields no Review, and the resulting exception is
		// caught and the tap ignored. Only the current person's own comments open the delete pop.
		mPullLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					StuPersonId = GlobleApplication.getInstance().person.getPersonId();
					Review review = (Review) parent.getAdapter().getItem(position);
					if (StuPersonId.equals(review.getPersonId())) {
						deleteReviewId = review.getReviewId();
						showPop();
					}
				} catch (Exception e) {
					// doNothing
				}
			}
		});

		Resources mRes = getResources();
		bgColors[0] = mRes.getColor(R.color.page1);
		bgColors[1] = mRes.getColor(R.color.page2);
		bgColors[2] = mRes.getColor(R.color.page3);
		bgColors[3] = mRes.getColor(R.color.page4);

		// Header text comes straight from act, the praise avatars load asynchronously, and the
		// first comment page is requested below.
		setViewData();
		// Replaces the options built in onCreate before the adapters are created.
		mOptions = ImageUtils.getDisplayImageOptions(R.drawable.temp_album2);
		executeAdapter();
		getZanList();
		mHandler = new Handler();
		// Loads comment page pagenum (1 at this point) with the REQUEST_CLASSSHOWCOMMENT code,
		// whose success branch replaces the list.
		sendConnection("KJ020008", new String[] { "ActivityId", "PageNum", "PageCount" }, new String[] {
				act.getActivityId(), pagenum + "", pagecount + "" }, REQUEST_CLASSSHOWCOMMENT, false,
				NewCommentResponse.class);
		// When Vitamio is not ready the screen closes, and none of the player setup, the pager
		// position or initPop runs.
		if (!Vitamio.isInitialized(this)) {
			Toast.makeText(this, "播放类库加载失败", Toast.LENGTH_LONG).show();
			finish();
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
			// 初始化控件
			mainView = (FrameLayout) findViewById(R.id.mediaViewLayout);
			loadingLayout = (LinearLayout) findViewById(R.id.progress_layout);
			loadingText = (TextView) findViewById(R.id.progress_text);
			loadingRate = (TextView) findViewById(R.id.progress_rate);
			noVideoLayout = (LinearLayout) findViewById(R.id.no_video_layout);
			progressBar = (ProgressBar) findViewById(R.id.medialProgress);
			// Returning true consumes every touch on the no-video overlay so it does not reach the
			// views behind it.
			noVideoLayout.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			fileName = (TextView) noVideoLayout.findViewById(R.id.mediaplayer_no_video);
			loadingP = (TextView) noVideoLayout.findViewById(R.id.no_video_text);
			fileName.setText(videoName);

			// 初始化MediaController
			mediaController = new IMediaController(this, videoName);
			mediaController.setmCommentLayout(mCommentLayout);
			mVideoView = (VideoView) findViewById(R.id.surface_view);
			mVideoView.setMediaController(mediaController);
			mediaController.setVideoView(mVideoView);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnErrorListener(this);
			// Makes sure the cacheMedialFile folder exists under the external cache directory.
			File cacheDir = new File(getExternalCacheDir(), "cacheMedialFile");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			mediaController.setAnchorView(mainView);
			// 设置播放监听器
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnBufferingUpdateListener(this);
			// The video pauses when the screen turns off and the controller shows when the user
			// unlocks; onDestroy unregisters this listener.
			screenLockListener = new ScreenLockListener(this);
			screenLockListener.begin(new ScreenLockListener.ScreenStateListener() {

				@Override
				public void onUserPresent() {
					if (mediaController != null)
						mediaController.show();
				}

				@Override
				public void onScreenOn() {

				}

				@Override
				public void onScreenOff() {
					if (mVideoView != null)
						mVideoView.pause();
				}
			});
			
			// For posts that are not type "3", the media frame stays hidden until a MyVideoClick
			// shows it.
			if (!isAudio) {
				mainView.setVisibility(View.GONE);
			}
			// The thumbnail strip is only useful when there is more than one picture, so it is
			// hidden for video posts and for single-material posts.
			if (type == 3 || (materialList != null && materialList.size() == 1)) {
				mHorizontalLv.setVisibility(View.GONE);
			} 
			// Converts the one-based picposition to a page index. For example, picposition 3 opens
			// page 2, while a missing extra leaves 0 and gives -1, which ViewPager clamps to the
			// first page.
			int position = mPicposition - 1;
			if(mPicposition<0){
				position = 0;
			}
			mPager.setCurrentItem(position, false);
			// Builds the comment-delete pop that showPop displays, so showPop relies on this
			// having run.
			initPop();
			
		}
	}
	
	//	获取评论数量
	private void requestGetCommentsCount(){
		sendConnection("KJ020013", new String[] { "ActivityId" }, new String[] { act.getActivityId()}, REQUSET_GET_COMMENTS_COUNT, false,
				GetCommentsCountResponse.class);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public io.vov.vitamio.widget.VideoView getVideoView() {
		return mVideoView;
	}

	/**
	 * Lets the controller pop up by itself only on the first buffering-end event.
	 */
	private boolean firstLunch = true;

	/**
	 * Releases the controller, stops playback and unregisters the screen listener so nothing
	 * outlives the screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaController != null)
			mediaController.release();
		if (mVideoView != null)
			mVideoView.stopPlayback();
		if (screenLockListener != null)
			screenLockListener.unregisterListener();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as the player is prepared, so setting a URI in MyVideoClick is
		// enough to play.
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mediaController != null)
			mediaController.setPlayerFinish();// 设置为播放完成状态
	}

	/**
	 * 701 and 702 are the MediaPlayer buffering-start and buffering-end info codes. Buffering
	 * start pauses a playing video and shows the loading overlay; buffering end hides both
	 * overlays and resumes through the controller. For 901, param is shown as a rate, for example
	 * 120 becomes "(120KB/S)". Returning true marks the event as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer arg0, int what, int param) {
		// param用于表示下载的速度，这里可以根据情况进行相应的处理

		switch (what) {
		case 701:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				loadingText.setText("缓存中... ");
				loadingLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 702:
			noVideoLayout.setVisibility(View.GONE);
			mediaController.startMedialPlaying();
			loadingLayout.setVisibility(View.GONE);
			if (firstLunch) {
				mediaController.show();
				firstLunch = false;
			}
			break;
		case 901:
			loadingRate.setText("(" + param + "KB/S)");
			break;
		}
		return true;
	}

	/**
	 * arg1 is the buffered percentage shown in both labels, for example 45 becomes "45%" and
	 * "加载中...45%".
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
		loadingText.setText(arg1 + "%");
		loadingP.setText("加载中..." + arg1 + "%");

	}

	/**
	 * Hides the spinner and shows a failure text on the overlay and in a toast; returning true
	 * reports the error as handled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		progressBar.setVisibility(View.GONE);
		loadingP.setText("视频播放失败");
		Toast.makeText(this, "视频播放失败", Toast.LENGTH_LONG).show();
		return true;
	}

	/**
	 * Back is passed to the media controller instead of the default handling.
	 */
	@Override
	public void onBackPressed() {
		if (mediaController != null)
			mediaController.doBackHandler();
	}

	/** 设置页面数据 */
	private void setViewData() {
		// Counts are shown as the strings carried by act. The praise icon uses the pressed image
		// only when hasPraise is "1", and a creator role of "1" adds the teacher suffix to the
		// name.
		mTitleTv.setText(act.getActivityContent());
		if (!TextUtils.isEmpty(act.getCreateDate())) {
			mTimeTv.setText(DateFormateUtil.InfoClassShowdateFormat(act.getCreateDate()));
		}
		mCommentTv.setText(act.getReviewNum());
		if ("1".equals(act.getHasPraise())) {
			mPraiseIv.setImageResource(R.drawable.icon_classshow_praise_pressed);
		} else {
			mPraiseIv.setImageResource(R.drawable.icon_classshow_praise);
		}
		mPraiseTv.setText(act.getPraiseNum());
		mClassTypeTv.setText(act.getClassName());
		// 发布者角色为1时显示为***老师
		if ("1".equals(act.getCrePersonRole())) {
			mTeacherNameTv.setText(act.getCreateTeacher() + "老师");
		} else {
			mTeacherNameTv.setText(act.getCreateTeacher());
		}
		sweetNum.setText(act.getRewardNum());
		ImageLoader.getInstance().displayImage(act.getTeacherPicture(), mUserPhoto, headOptions);
	}

	/** 删除 */
	@OnClick({ R.id.left_buttom })
	public void doDelete(View view) {
		dialog.setModel(2);
		dialog.setLeftBtnListener("取消", null);
		dialog.setMessage("您确定要删除吗？");
		dialog.setRightBtnListener("确定", new DialogListener() {

			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				sendConnection("KJ020019", new String[] { "ActivityId" },
						new String[] { act.getActivityId() }, REQUSET_DELETE, true, BaseEntity.class);

			}
		});

		dialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/** 设置图片审核状态 */
	private void setPicStauts(Material material, TextView textView) {
		// The status badge shows for any non-empty state other than "1". For example, state "2"
		// shows it, while "1", null or "" hides it.
		if (!TextUtils.isEmpty(material.getMaterialState()) && !"1".equals(material.getMaterialState())) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	
	/**
	 * The annotation binds four ids. The download, praise, comment and share views get this
	 * listener from initHead, and the audit popups register their own buttons, so all of them land
	 * in this switch.
	 */
	@OnClick({R.id.left_layout,R.id.rl_baby_count,R.id.rl_classcircle_item_sweet,R.id.classshow_details_send_btn})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.download_iv:
			// Queues the video URL for download, named after the post text.
			downloadManager.addNewDownload(videoUrl, act.getActivityContent());
			break;
		case R.id.praise_rl:
			// A praise is only sent when the post is not already praised and a user is logged in;
			// nothing here takes a praise back. The success branch calls getZan to read the new
			// state from the server.
			if (!"1".equals(act.getHasPraise()) && GlobleApplication.getInstance().user != null) {
				PersonId = GlobleApplication.getInstance().getPersonId();
				if (act != null) {
					sendConnection("KJ020002", new String[] { "PersonId", "PersonType", "Belong", "BelongType",
							"PraiseType" }, new String[] { PersonId, GlobleApplication.getInstance().user.getStype(),
							act.getActivityId(), "1", "0" }, REQUEST_CLASSSHOWPRAISE, false, BaseEntity.class);
				}
			}
			break;
		case R.id.comment_rl:
			openKeybord(mCommentEdit, this);
			break;
		case R.id.share_iv:

			shareUrl = "www.classshow.example";

			int fileExtType = 0;

			// Reads material 0 only when there is a non-empty material list.
			// Content type "3" gives shareType 3; anything else, or no material, gives 4.
			if (act.getMaterialList() != null && !act.getMaterialList().isEmpty() && act.getMaterialList().get(0).getContentStype().equals("3")) {
				fileExtType = 3;
			} else {
				fileExtType = 4;
			}

			// The base URL decides which of the two ShareUtils prefixes is used. The query then
			// adds the activity id, the person id, perType 2 and the file type, so a video post
			// ends with "&model.shareType=3".
			if (GlobalConstant.BASE_URL.contains("http://203.0.113.34")) {
				shareUrl = ShareUtils.shareUrlonlin + act.getActivityId() + "&model.perId="
						+ GlobleApplication.getInstance().personId + "&model.perType=2" + "&model.shareType="
						+ fileExtType;
			} else {
				shareUrl = ShareUtils.shareUrl + act.getActivityId() + "&model.perId="
						+ GlobleApplication.getInstance().personId + "&model.perType=2" + "&model.shareType="
						+ fileExtType;
			}

			String shareTitle = "互动宝宝";
			String shareText = "Hi,互动宝宝分享照片啦！快来看看吧！";
			// The share picture is the video cover for type "3", the content for type "4", and
			// empty for anything else.
			String shareImageUrl = "";
			if (act.getMaterialList() != null && !act.getMaterialList().isEmpty() && "3".equals(act.getMaterialList().get(0).getContentStype())) {
				shareImageUrl = act.getMaterialList().get(0).getVideoFirstUrl();
			} else if (act.getMaterialList() != null && !act.getMaterialList().isEmpty() && "4".equals(act.getMaterialList().get(0).getContentStype())) {
				shareImageUrl = act.getMaterialList().get(0).getContent();
			}

			ShareUtil.showShare(this, shareTitle, shareText, shareImageUrl, shareUrl);

			break;
		case R.id.rl_classcircle_item_sweet:
			Intent intent2 = new Intent(this, TangfenListActivity.class);

			intent2.putExtra("ActivityId", act.getActivityId());

			startActivity(intent2);
			break;
		case R.id.classshow_details_send_btn:
			// The text is trimmed before checking. A 201-character comment only shows the length
			// toast, empty text asks for input, and a send already in progress makes the tap do
			// nothing.
			String userText = mCommentEdit.getText().toString().trim();
			if (userText.length() > 200) {
				Toast.makeText(this, "评论不能超过200个字", Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(mCommentEdit.getText().toString().trim())) {
					if (!isComming) {
						sendComment();
					}
				} else {
					Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		
		case R.id.rl_baby_count:
			Intent intent=new Intent(this,ClassShowDetailBabyCountActivity.class);
			intent.putExtra("activityId", act.getActivityId());
			startActivity(intent);
			break;
		case R.id.tv_pass:
			// Each audit action builds the XML with its own ActCheck value ("1" pass, "2" not
			// pass, "3" shield). After confirmation it sends the same request under a different
			// request code, so onSuccess and onFailure can show the matching message.
			String activityListPass = getAuditClassshowRequestFormat(act, "1");
			dialog.setModel(2);
			dialog.setMessage("确定通过已选的班级圈信息？");
			dialog.setLeftBtnListener("取消", null);
			dialog.setRightBtnListener("确定", new DialogListener() {

				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					sendConnection("KJ020025", new String[] { "PersonId", "OrgId", "ActivityList" },
							new String[] { GlobleApplication.getInstance().personId, GlobleApplication.OrgId,
									activityListPass }, REQUSET_PASS, true, BaseEntity.class);
				}

			});
			dialog.show();
			break;
		case R.id.tv_notPass:
			String activityListNotPass = getAuditClassshowRequestFormat(act, "2");
			dialog.setModel(2);
			dialog.setMessage("确定不通过已选的班级圈信息？");
			dialog.setLeftBtnListener("取消", null);
			dialog.setRightBtnListener("确定", new DialogListener() {

				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					sendConnection("KJ020025", new String[] { "PersonId", "OrgId", "ActivityList" },
							new String[] { GlobleApplication.getInstance().personId, GlobleApplication.OrgId,
									activityListNotPass }, REQUSET_NOT_PASS, true, BaseEntity.class);
				}

			});
			dialog.show();
			break;
		case R.id.tv_shield:
			String activityListShield = getAuditClassshowRequestFormat(act, "3");
			dialog.setModel(2);
			dialog.setMessage("确定屏蔽已选的班级圈信息？");
			dialog.setLeftBtnListener("取消", null);
			dialog.setRightBtnListener("确定", new DialogListener() {

				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					sendConnection("KJ020025", new String[] { "PersonId", "OrgId", "ActivityList" },
							new String[] { GlobleApplication.getInstance().personId, GlobleApplication.OrgId,
									activityListShield }, REQUSET_SHIELD, true, BaseEntity.class);
				}

			});
			dialog.show();
			break;
		case R.id.tv_delete:
			// Dismisses whichever audit popup was created last, then asks for confirmation before
			// deleting.
			popupWindow.dismiss();
			deleteClassShow();
			break;
		default:
			break;
		}
	}

	/**
	 * 带通过, 不通过, 删除等功能的审核班级圈弹窗
	 * 
	 * @param v 锚点视图
	 **/
	public void showAuditLayout(View v) {
		// Creates a new popup on every call and keeps it in popupWindow, a field shared with the
		// other two show methods, so tv_delete dismisses the latest one. Its buttons are routed to
		// this activity's onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.classshow_audit_item_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(v, 0, 0);
		TextView pass = (TextView) view.findViewById(R.id.tv_pass);
		TextView notPass = (TextView) view.findViewById(R.id.tv_notPass);
		TextView delete = (TextView) view.findViewById(R.id.tv_delete);
		pass.setOnClickListener(this);
		notPass.setOnClickListener(this);
		delete.setOnClickListener(this);

	}

	/**
	 * 带屏蔽, 删除等功能的已通过班级圈弹窗
	 * 
	 * @param v 锚点视图
	 */
	public void showAuditLayoutWithShield(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.classshow_look_item_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(v, 0, 0);
		TextView shield = (TextView) view.findViewById(R.id.tv_shield);
		TextView delete = (TextView) view.findViewById(R.id.tv_delete);
		shield.setOnClickListener(this);
		delete.setOnClickListener(this);

	}

	/**
	 * 不带屏蔽, 带删除功能的屏蔽列表班级圈弹窗
	 * 
	 * @param v 锚点视图
	 */
	public void showAuditLayoutWithoutShield(View v) {
		// Uses the same layout as the shield variant but hides the shield button and only wires
		// delete.
		View view = LayoutInflater.from(this).inflate(R.layout.classshow_look_item_pop, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(v, 0, 0);
		TextView shield = (TextView) view.findViewById(R.id.tv_shield);
		TextView delete = (TextView) view.findViewById(R.id.tv_delete);
		shield.setVisibility(View.GONE);
		delete.setOnClickListener(this);

	}

	/** 删除班级活动 */
	private void deleteClassShow() {
		dialog.setModel(2);
		dialog.setMessage("您确定删除此条班级圈吗?");
		dialog.setLeftBtnListener("取消", null);
		dialog.setRightBtnListener("确定", new DialogListener() {

			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				// Only runs after the user confirms; deleteClassActivity sends the request.
				deleteClassActivity();
			}
		});
		dialog.show();
	}

	/** 走删除 */
	private void deleteClassActivity() {
		// On success the list screen is told to refresh and this screen closes; on failure only a
		// toast is shown.
		sendConnection("KJ020019", new String[] { "ActivityId" }, new String[] { act.getActivityId() },
				REQUEST_CLASS_ACTIVITY_DELETE, true, BaseEntity.class);
	}

	/**
	 * 评论任务
	 */
	public void sendComment() {
		// The network call runs in doInBackground, while onPreExecute and onPostExecute run on the
		// UI thread and guard and apply the result. If the trimmed text is empty, the newly
		// created Response is returned unchanged. isComming is cleared at the end of onPostExecute
		// whatever the result, so the button works again.
		new AsyncTask<String, Integer, Response>() {
			@Override
			protected Response doInBackground(String... params) {

				rp = new Response();
				if (GlobleApplication.getInstance().user != null) {

					PersonId = GlobleApplication.getInstance().getPersonId();

					if (GlobleApplication.getInstance().user.getStudentList() != null
							&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {

						StuPersonId = GlobleApplication.getInstance().person.getPersonId();
						Ori = GlobleApplication.getInstance().person.getOrgId();

					}

				}

				if (mCommentEdit.getText().toString().trim().length() > 0) {
					rp = CommentDetialService.sendNewComments(PersonId, act.getActivityId(), mCommentEdit.getText()
							.toString().trim(), GlobleApplication.getInstance().person.getOrgId(), "0");

				}
				return rp;
			}

			@Override
			protected void onPreExecute() {
				isComming = true;
			}

			@Override
			protected void onPostExecute(Response result) {
				if (result != null) {
					// "0000" is the success code. Success clears the input, reloads page 1 so the
					// new comment appears, raises the local count and broadcasts it.
					if (result.getRspCode() != null && "0000".equals(result.getRspCode())) {
						Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
						mCommentEdit.setText("");
						mCommentTv.clearFocus();
						pagenum = 1;
						sendConnection("KJ020008", new String[] { "ActivityId", "PageNum", "PageCount" },
								new String[] { act.getActivityId(), pagenum + "", pagecount + "" },
								REQUEST_CLASSSHOWCOMMENT, false, NewCommentResponse.class);
						if (mCommentTv != null && !TextUtils.isEmpty(mCommentTv.getText())) {
							// The count text is raised by one, for example "5" becomes "6", and a
							// blank count becomes "1".
							mCommentTv
									.setText(Integer.parseInt(mCommentTv.getText().toString().trim()) + 1 + "");
						} else {
							mCommentTv.setText("1");
						}
						// The praise fields are left empty so the receiver only updates the
						// comment count for row mPostion.
						sendUpdataPraiseBroad("", "", mCommentTv.getText().toString().trim(),
								BROAD_CAST_COMMENT);

					} else {
						if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
						}
					}

				}
				isComming = false;
			}
		}.execute();
	}

	/**
	 * 获取点击赞 赞数量
	 */
	public void getZan(final String flag) {
		// Reads the praise state and count for this post. If no user is logged in, the request is
		// skipped and whatever pr held before is returned, which may be null and then changes
		// nothing.
		new AsyncTask<String, Integer, PraiseResponse>() {
			@Override
			protected PraiseResponse doInBackground(String... params) {
				if (GlobleApplication.getInstance().user != null) {
					PersonId = GlobleApplication.getInstance().getPersonId();
					StuPersonId = GlobleApplication.getInstance().person.getPersonId();
					pr = ZanService.getZan(act.getActivityId(), "1", PersonId, GlobleApplication
							.getInstance().user.getStype());
				}
				return pr;
			}

			@Override
			protected void onPreExecute() {
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(PraiseResponse result) {
				if (result != null) {
					if ("0000".equals(result.getRspCode())) {
						// act is updated so that praise taps after this one see the new state, and
						// the avatar row is rebuilt to include the new praiser.
						hasPraise = result.getHasPraise();
						mPraiseTv.setText(result.getPraiseNum());
						if (hasPraise.trim().equals("1")) {
							// Pink text marks a post the user has praised, grey one they have not.
							mPraiseTv.setTextColor(0xFFFFA2CE);
							mPraiseIv.setImageResource(R.drawable.icon_classshow_praise_pressed);
						} else {
							mPraiseTv.setTextColor(0xFFC4C4C4);
							mPraiseIv.setImageResource(R.drawable.icon_classshow_praise);
						}
						act.setHasPraise(hasPraise);
						sendUpdataPraiseBroad(hasPraise.trim().toString(), result.getPraiseNum(), "", BROAD_CAST_PRAISE);
						getZanList();
					} else {
						if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
						}
					}
				}
			}
		}.execute();
	}

	private static final String BROAD_CAST_PRAISE = "com.rallevik.teacher.classshow.ClassShowListActivity.praise";

	private static final String BROAD_CAST_COMMENT = "com.rallevik.teacher.classshow.ClassShowListActivity.comment";
	private int mPicposition;

	/**
	 * 点赞或评论成功后发广播通知列表更新
	 * 
	 * @param data 点赞状态
	 * @param praiseNum 赞数量
	 * @param commentTv 评论数量
	 * @param action 广播action
	 */
	private void sendUpdataPraiseBroad(String data, String praiseNum, String commentTv, String action) {
		// Receivers match on the action; fields that did not change are sent as empty strings.
		Intent intent = new Intent(action);
		intent.putExtra("PRAISE", data);
		intent.putExtra("PRAISECOUNT", praiseNum);// 赞数量
		intent.putExtra("POSITION", mPostion);// 位置
		intent.putExtra("COMMENTCOUNT", commentTv);// 评论数量
		sendBroadcast(intent);
	}

	/**
	 * 获取赞头像列表
	 */
	public void getZanList() {
		new AsyncTask<String, Integer, PraiseListResponse>() {
			@Override
			protected PraiseListResponse doInBackground(String... params) {
				if (GlobleApplication.getInstance().user != null
						&& GlobleApplication.getInstance().user.getStudentList() != null
						&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {

				}
				// Runs regardless of the empty user check above it, with the first class id from
				// the application.
				plrep = PraiseListService.getPraiseList(act.getActivityId(),
						GlobleApplication.getInstance().fistClassId, "6", "1");

				return plrep;
			}

			@Override
			protected void onPreExecute() {
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(PraiseListResponse result) {
				if (result != null) {
					if ("0000".equals(result.getRspCode())) {
						List<Item> praiseList = new ArrayList<Item>();
						// An empty or missing item list hides the row. Otherwise the row is
						// cleared first, so repeated calls do not stack avatars. It is then
						// rebuilt as a praise icon, one 29dp round avatar per item with a 12dp
						// left gap, and a final "more" avatar that opens PraiseListActivity.
						if (result.getItemList() != null && result.getItemList().size() != 0) {
							mPraiseList.setVisibility(View.VISIBLE);
							mPraiseList.removeAllViews();
							praiseList = result.getItemList();
							LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							layoutParams1.gravity = Gravity.CENTER;
							layoutParams1.leftMargin = DensityUtil.dip2px(context, 10);
							layoutParams1.rightMargin = DensityUtil.dip2px(context, 10);
							ImageView img_hover_zan = new ImageView(context);
							img_hover_zan.setBackgroundResource(R.drawable.icon_zan_hover);
							mPraiseList.addView(img_hover_zan, layoutParams1);
							LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(context, 29),
									DensityUtil.dip2px(context, 29));
							layoutParams.gravity = Gravity.CENTER;
							layoutParams.leftMargin = DensityUtil.dip2px(context, 12);
							for (Item item : praiseList) {
								CircleImageView img_praise_touxiang = new CircleImageView(context);
								// A null, empty or literal "null" picture falls back to the
								// default head icon.
								if (item.getPicture() != null && !"".equals(item.getPicture())
										&& !"null".equals(item.getPicture())) {
									ImageLoader.getInstance().displayImage(item.getPicture(), img_praise_touxiang,
											headOptions);

								} else {
									img_praise_touxiang.setImageResource(R.drawable.teacher_head_icon);
								}
								mPraiseList.addView(img_praise_touxiang, layoutParams);
							}
							CircleImageView image_more = new CircleImageView(context);
							image_more.setBackgroundResource(R.drawable.icon_more_head);
							mPraiseList.addView(image_more, layoutParams);
							image_more.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, PraiseListActivity.class);
									intent.putExtra("activityId", act.getActivityId());
									context.startActivity(intent);
								}
							});
						} else {
							mPraiseList.setVisibility(View.GONE);
						}
					} else {
						if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
						}
					}
				}
			}
		}.execute();

	}

	/**
	 * 弹出键盘任务
	 * 
	 * @param mEditText
	 * @param mContext
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		// Focus is requested first so the keyboard attaches to the comment box, then the keyboard
		// is shown and forced open with the toggle.
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for pagenum + 1 without changing pagenum. pagenum only advances in onSuccess when
		// comments come back, so an empty or failed load asks for the same page next time; for
		// example, with pagenum 2 it requests page 3.
		sendConnection("KJ020008", new String[] { "ActivityId", "PageNum", "PageCount" }, new String[] {
				act.getActivityId(), pagenum + 1 + "", pagecount + "" }, REQUEST_CLASSSHOWCOMMENT_PULL_UP, false,
				NewCommentResponse.class);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	private void refreshComplete() {
		// Ends the pull-to-refresh state one second later through mHandler, which initView
		// creates.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullLv.onRefreshComplete();
			}
		}, 1000);

	}

	private PopupWindow mBottomPop;

	/** 显示Pop */
	private void showPop() {

		// Anchored at the bottom of the comment list. mBottomPop comes from initPop, which only
		// runs when Vitamio is ready.
		mBottomPop.showAtLocation((View) findViewById(R.id.pull_lv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 初始化Pop */
	private void initPop() {
		// Reuses the generic list_pop layout. It hides two of its buttons and turns list_pop_care
		// into a red delete button; tapping it closes the pop and sends the comment-delete request
		// for deleteReviewId.
		View view = LayoutInflater.from(this).inflate(R.layout.list_pop, null);
		mBottomPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBottomPop.setAnimationStyle(R.style.MyPopwindow_anim_style);
		mBottomPop.update();
		mBottomPop.setOutsideTouchable(true);
		mBottomPop.setFocusable(true);
		Button reply = ((Button) view.findViewById(R.id.list_pop_letter));
		reply.setVisibility(View.GONE);
		Button intoLive = ((Button) view.findViewById(R.id.list_pop_group));
		intoLive.setVisibility(View.GONE);
		Button delete = (Button) view.findViewById(R.id.list_pop_care);
		delete.setText("删除");
		delete.setTextColor(getResources().getColor(R.color.light_red));
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopwindow();
				sendConnection("KJ020018", new String[] { "ReviewId" }, new String[] { deleteReviewId },
						REQUEST_CLASSSHOWCOMMENTDELETE, true, BaseEntity.class);
			}
		});

		TextView bgNull = (TextView) view.findViewById(R.id.list_pop_null);
		bgNull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopwindow();
			}
		});

		view.findViewById(R.id.list_pop_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopwindow();
			}
		});

		// The back key on the pop layout closes the pop.
		view.findViewById(R.id.list_pop_layout).setOnKeyListener(hidePopListener);

		mBottomPop.setBackgroundDrawable(new BitmapDrawable());
		mBottomPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	private View.OnTouchListener hideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hidePopwindow();
			return false;
		}
	};

	private View.OnKeyListener hidePopListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hidePopwindow();
				}
			}
			return false;
		}
	};

	private void hidePopwindow() {
		// Dismisses only when the pop exists and is showing, so repeated calls do nothing.
		if (mBottomPop != null && mBottomPop.isShowing()) {
			mBottomPop.dismiss();
		}
	}

	/**
	 * 获取审核班级圈请求 1-通过 2-不通过 3-屏蔽
	 * 
	 * @param act
	 * @param actCheck
	 * @return
	 */
	public String getAuditClassshowRequestFormat(Activity act, String actCheck) {
		// Builds the ActivityList XML from every material, with a null state sent as "1". For
		// example, activity A1 with one material M1 of null state and actCheck "2" gives
		// <Activity><ActivityId>A1</ActivityId><ActCheck>2</ActCheck><MaterialList><Material><MaterialId>M1</MaterialId><MaterialCheck>1</MaterialCheck></Material></MaterialList></Activity>.
		String material = "";
		for (Material preMaterial : act.getMaterialList()) {
			material += new StringBuilder("<Material>").append("<MaterialId>")
					.append(preMaterial.getMaterialId()).append("</MaterialId>").append("<MaterialCheck>")
					.append(preMaterial.getMaterialState() == null ? "1" : preMaterial.getMaterialState())
					.append("</MaterialCheck>").append("</Material>").toString();
		}
		return new StringBuilder("<Activity>").append("<ActivityId>").append(act.getActivityId())
				.append("</ActivityId>").append("<ActCheck>").append(actCheck).append("</ActCheck>")
				.append("<MaterialList>").append(material).append("</MaterialList>").append("</Activity>")
				.toString();
	}

	/**
	 * 评论成功后发广播通知列表更新
	 * 
	 * @param CommentCount
	 */
	private void sendUpdataCommentsBroad(String CommentCount) {
		// Sends only the count and mPosition, without the praise extras.
		Intent intent = new Intent(BROAD_CAST_COMMENT);
		intent.putExtra("COMMENTCOUNT", CommentCount);// 评论数量
		intent.putExtra("POSITION", mPosition);// 位置
		sendBroadcast(intent);
	}

	private static final String BROAD_CAST_UPDATELIST = "com.rallevik.teacher.classshow.ClassShowListActivity.list";

	/**
	 * 删除班级圈后更新整个列表
	 */
	private void sendUpdateListBroad() {
		// Sent after a deletion so the list screen can reload.
		Intent intent = new Intent(BROAD_CAST_UPDATELIST);
		intent.putExtra("POSITION", mPosition);// 位置
		sendBroadcast(intent);
	}

	/**
	 * 请求成功回调
	 */
	@Override
	public void onSuccess(BaseEntity result, int where) {

		switch (where) {
		// 获取评论回调
		case REQUEST_CLASSSHOWCOMMENT:
			NewCommentResponse commentResponse = (NewCommentResponse) result;
			List<Review> newlist = commentResponse.getReviewList();
			// A page-1 load replaces the list. That covers the first load and the reloads after
			// sending or deleting a comment, both of which reset pagenum to 1.
			if (pagenum == 1) {
				adapter.clear();
			}
			adapter.setData(newlist);
			// The new-comment badge appears once any comment is loaded and is never hidden again
			// here.
			if (mNewcommentTv.getVisibility() != View.VISIBLE) {
				if (adapter.getList().size() > 0) {
					mNewcommentTv.setVisibility(View.VISIBLE);
				}
			}
			if (adapter.getCount() == 0) {
				mPullLv.onRefreshComplete(0);

			}
			mPullLv.onRefreshComplete(Integer.MAX_VALUE);
			break;
		// 获取更多评论回调
		case REQUEST_CLASSSHOWCOMMENT_PULL_UP:
			NewCommentResponse pullUpCommentResponse = (NewCommentResponse) result;
			List<Review> pullUpNewlist = pullUpCommentResponse.getReviewList();
			// Only a non-empty page advances pagenum, so the next pull-up asks for the following
			// page.
			if (pullUpNewlist.size() > 0) {
				pagenum++;
			}
			adapter.appendData(pullUpNewlist);
			if (mNewcommentTv.getVisibility() != View.VISIBLE) {
				if (adapter.getList().size() > 0) {
					mNewcommentTv.setVisibility(View.VISIBLE);
				}
			}
			if (pullUpCommentResponse.getReviewList().size() == 0) {
				mPullLv.onRefreshComplete(adapter.getCount());
			} else {
				mPullLv.onRefreshComplete(Integer.MAX_VALUE);
			}
			break;
		// 删除班级活动
		case REQUEST_CLASS_ACTIVITY_DELETE:
			ToastUtil.show(this, "删除成功");
			sendUpdateListBroad();
			finish();
			break;
		// 获取点赞回调
		case REQUEST_CLASSSHOWPRAISE:
			// Instead of updating locally, the praise state and count are read back from the
			// server.
			getZan("1");
			break;
		// 删除评论
		case REQUEST_CLASSSHOWCOMMENTDELETE:
			LogUtils.i("ClassShowActivityDetial_REQUEST_CLASSSHOWCOMMENTDELETE_onSuccessed");
			// Mirrors a successful send: reload page 1, then lower the count, for example "3"
			// becomes "2", with a blank count becoming "0", and broadcast it.
			mCommentEdit.setText("");
			mCommentTv.clearFocus();
			pagenum = 1;
			sendConnection("KJ020008", new String[] { "ActivityId", "PageNum", "PageCount" }, new String[] {
					act.getActivityId(), pagenum + "", pagecount + "" }, REQUEST_CLASSSHOWCOMMENT, false,
					NewCommentResponse.class);
			if (mCommentTv != null && !TextUtils.isEmpty(mCommentTv.getText())) {
				mCommentTv.setText(Integer.parseInt(mCommentTv.getText().toString().trim()) - 1 + "");
			} else {
				mCommentTv.setText("0");
			}
			sendUpdataPraiseBroad("", "", mCommentTv.getText().toString().trim(), BROAD_CAST_COMMENT);

			break;
		// Each audit result shows its message and closes the screen.
		case REQUSET_PASS:
			ToastUtil.show(context, "已选班级圈审核通过成功！");
			finish();
			break;
		case REQUSET_NOT_PASS:
			ToastUtil.show(context, "已选班级圈审核不通过成功！");
			finish();
			break;
		case REQUSET_SHIELD:
			ToastUtil.show(context, "已选班级圈审核屏蔽成功！");
			finish();
			break;
		case REQUSET_DELETE:
			Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
			sendUpdateListBroad();
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// Failed comment loads still end the refresh state, and failed audits also dismiss the
		// progress dialog; the other failures only toast.
		switch (where) {
		case REQUEST_CLASSSHOWCOMMENT:
		case REQUEST_CLASSSHOWCOMMENT_PULL_UP:
			mPullLv.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_CLASS_ACTIVITY_DELETE:
			ToastUtil.show(this, "删除失败稍后再试");
			break;
		// 获取点赞回调
		case REQUEST_CLASSSHOWPRAISE:
			ToastUtil.show(this, errMsg);
			break;
		// 删除评论
		case REQUEST_CLASSSHOWCOMMENTDELETE:
			ToastUtil.show(this, "删除失败稍后再试");
			break;
		case REQUSET_PASS:
			ToastUtil.show(context, "已选班级圈审核通过失败！");
			dismissIProgressDialog();
			break;
		case REQUSET_NOT_PASS:
			ToastUtil.show(context, "已选班级圈审核不通过失败！");
			dismissIProgressDialog();
			break;
		case REQUSET_SHIELD:
			ToastUtil.show(context, "已选班级圈审核屏蔽失败！");
			dismissIProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the image explorer with every material's content URL, the whole Activity and the
	 * pager's current index, so it opens on the picture that was tapped.
	 */
	class MyPhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Log.i("Tag", "点击图片");
			Intent intent = new Intent(ClassShowActivityDetial.this, ImageExplorerForDetialActivity.class);
			ArrayList<String> imageList = new ArrayList<String>();
			for (int i = 0; i < materialList.size(); i++) {
				Material ml = materialList.get(i);
				imageList.add(ml.getContent());
			}
			intent.putStringArrayListExtra("imageList", imageList);
			intent.putExtra("activity", act);
			intent.putExtra("tag", 1);
			intent.putExtra("shareTag", 0);
			intent.putExtra("viewPosition", mPager.getCurrentItem());
			startActivity(intent);
		}
	}

	/**
	 * The path is captured when the page is built, and each one uses videoUrl. A tap sets the URI,
	 * shows the media frame and hides the pager, and onPrepared then starts playback. An empty
	 * path only shows a toast.
	 */
	class MyVideoClick implements View.OnClickListener {
		String path;

		public MyVideoClick(String path) {
			this.path = path;
			LogUtils.i("ClassShowActivityDetial_MyVideoClick_path : " + path);
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(path)) {
				mVideoView.setVideoURI(Uri.parse(path));
				mainView.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);
			} else {
				ToastUtil.show(mContext, "没有获取到视频地址");
			}
		}
	}

	/**
	 * 创建一个适配器
	 */
	public class MainViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are inflated on demand and returned as the key object, which is why
		 * isViewFromObject compares by identity. The screen width is used for both the width and
		 * the height of the scaled image URL.
		 */
		private String imageSize = GlobalConstant.screenW + "";

		@Override
		public int getCount() {
			return materialList != null ? materialList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == (View) obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mInflater.inflate(R.layout.flipper_item_image, null);
			// tag is 1 in this class, so pages get the white background unless tag is changed to
			// 3.
			if (tag == 3) {
				v.setBackgroundColor(bgColors[position]);
			} else {
				v.setBackgroundColor(0xffffffff);
			}
			SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.img);
			TextView picStatus = (TextView) v.findViewById(R.id.picStatus);
			ImageView vodioFaceBtn = (ImageView) v.findViewById(R.id.vodioFaceBtn);
			Material bean = materialList.get(position);
			setPicStauts(bean, picStatus);
			String url = bean.getContent();
			// Video materials show their cover frame plus the play overlay, and other materials
			// show their content image.
			if("3".equals(bean.getContentStype())){
				url = bean.getVideoFirstUrl();
				vodioFaceBtn.setVisibility(View.VISIBLE);
			}else{
				vodioFaceBtn.setVisibility(View.GONE);
			}	
			FrecoFactory.getInstance(mContext).setDefaultHierarchy(imageView,
					FrecoFactory.getInstance(mContext).getDefDrawable(R.drawable.temp_album2),
					ScalingUtils.ScaleType.FIT_CENTER);
			if (!TextUtils.isEmpty(url)) {
				FrecoFactory.getInstance(mContext).disPlay(imageView,
						Uri.parse(ImageUtils.getScaleURL(url, imageSize, imageSize)));
			}
			// For video posts every page plays the first material's URL; otherwise a tap opens the
			// image explorer.
			if (type == 3) {
				MyVideoClick mv = new MyVideoClick(videoUrl);
				imageView.setOnClickListener(mv);
			}else{
				imageView.setOnClickListener(new MyPhotoClick());
			}	
			((ViewPager) container).addView(v, 0);

			return v;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

}
