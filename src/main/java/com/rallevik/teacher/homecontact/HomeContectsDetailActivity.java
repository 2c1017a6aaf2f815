/*
 * Shows one entry passed in through the intent as "workBook", together with its position, and lets
 * the user delete or edit it. onCreate builds the views and requests the full detail with
 * "KJ12116". onSuccess then swaps in the server's WorkBook, keeping the intent copy's student list
 * and create date, and calls setViewByData. setViewByData renders work items, star ratings,
 * assessment buttons in rows of three, a voice or text message, and a picture grid linked to a
 * full-screen pager. Deleting sends "KJ12115", then broadcasts a refresh and finishes. Editing
 * starts EditHomeContactMainActivity for a result and re-renders from the WorkBook it returns.
 */
package com.rallevik.teacher.homecontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.ImageAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.ShowPicViewHelper;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.bean.AudioBean;
import com.rallevik.teacher.bean.CreateHomeWork;
import com.rallevik.teacher.bean.HomeContactDetail;
import com.rallevik.teacher.bean.HomeContactResponse;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.WorkBookFile;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.VoicePlayClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeContectsDetailActivity extends NetWorkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 已发送
	@ViewInject(R.id.readySendCount)
	private TextView readySendCount;
	// 添加
	@ViewInject(R.id.addFileLayout)
	private LinearLayout addFileLayout;
	// 语音长度
	@ViewInject(R.id.audioLong)
	private TextView audioLong;
	// 给家长留言
	private TextView new_message_tv;
	// 时间
	private TextView tv_datetime;
	// 星级父布局
	private LinearLayout rating_layout;
	// 按钮布局
	private LinearLayout btn_layout;
	// 工作布局
	private LinearLayout work_layout;
	// 添加
	@ViewInject(R.id.grid_view)
	private GridView gridView;
	/** 播放语音 */
	@ViewInject(R.id.audioPlay)
	private LinearLayout audioPlay;
	@ViewInject(R.id.audioView)
	private ImageView audioView;
	// 底部
	private LinearLayout bottom_state;
	// 编辑
	private TextView bottom_tv_edite;
	// 删除
	private TextView bottom_tv_del;

	/** 当前位置 */
	private int currentPosition;

	// 显示图片
	private ShowPicViewHelper showHelper;

	private LayoutInflater inflater;

	/**
	 * Shared by the picture grid: EXACTLY scaling, memory and disk cache, and rounded corners
	 * sized from R.dimen.shaw_corrent.
	 */
	private DisplayImageOptions displayOption;

	/**
	 * Every render reads this field. It starts as the intent copy and is replaced by the detail
	 * response or by the edit result.
	 */
	private WorkBook workBook;

	/** 已读 */
	private final int REQUEST_READY_READ = 1;
	/** 删除 */
	private final int REQUEST_DELETE = 2;
	/** 编辑返回 */
	private final int CODE_RESPONSE_EDIT = 3;
	/** 家园联系册详情 */
	private final int REQUEST_HOMECONTACT_DETAIL = 4;

	/**
	 * The order matters here: initViews runs before the detail request, because the response
	 * handler renders into those views. If no WorkBook arrives in the intent, no request is sent
	 * and the screen stays unfilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_contacts_detail);
		setTitleText(true, "家园联系册");
		setTitleLeftIcon(true, R.drawable.back_btn);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getDimension returns pixels as a float, which is truncated to int for the rounded
		// displayer's radius.
		float corrent = mContext.getResources().getDimension(
				R.dimen.shaw_corrent);
		displayOption = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置为RGB565比起默认的ARGB_8888要节省大量的内存
				.displayer(new RoundedBitmapDisplayer((int) corrent))
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no).build();
		// 获取bean
		Intent intent = getIntent();
		workBook = (WorkBook) intent.getSerializableExtra("workBook");
		// Defaults to 0 when absent. It is sent back unchanged in the delete broadcast and to the
		// editor.
		currentPosition = intent.getIntExtra("position", 0);

		initViews();

		if (workBook != null) {
			// 拉详情
			sendConnection("KJ12116", new String[] { "BookId" },
					new String[] { workBook.getBookId() },
					REQUEST_HOMECONTACT_DETAIL, true, HomeContactDetail.class);
		}
	}

	private void initViews() {
		tv_datetime = (TextView) findViewById(R.id.tv_datetime);
		new_message_tv = (TextView) findViewById(R.id.new_message_tv);
		rating_layout = (LinearLayout) findViewById(R.id.rating_layout);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		work_layout = (LinearLayout) findViewById(R.id.work_layout);

		bottom_state = (LinearLayout) findViewById(R.id.bottom_state);
		bottom_tv_del = (TextView) findViewById(R.id.bottom_tv_del);
		bottom_tv_edite = (TextView) findViewById(R.id.bottom_tv_edite);
		bottom_tv_edite.setOnClickListener(this);
		bottom_tv_del.setOnClickListener(this);
	}

	/** 删除家园联系册 WebMethod="KJ12115" */
	private void deleteConteact() {
		// Only BookId and WorkId come from the entry. The student and assessment lists go as empty
		// XML shells, and the other content fields as empty strings. The reply is handled under
		// REQUEST_DELETE in onSuccess.
		sendConnection("KJ12115",
				new String[] { "PersonId", "OrgId", "ClassId", "ProcessType",
						"BookId", "StuList", "AssessList", "WorkContentList",
						"WorkId", "WorkFileList", "ContentType",
						"LeaveContent" },
				new String[] {
						GlobleApplication.getInstance().personId,
						GlobleApplication.OrgId,
						GlobleApplication.getInstance().fistClassId, "3",
						workBook.getBookId(),
						"<Student><StuId></StuId><StuName></StuName></Student>",
						"<Assess><ItemId></ItemId><Content></Content></Assess>",
						"", workBook.getWorkId(), "", "", "" },
				REQUEST_DELETE, true, HomeContactResponse.class);
	}

	/**
	 * The cache file name comes from the native path if set, otherwise the remote path. For
	 * example, a path ending in v1.amr maps to voicePath/v1.amr. A cached file is marked SUCCESS
	 * at once. Otherwise the remote path is downloaded there and the bean's status is updated from
	 * the callbacks.
	 */
	private void handlerPlayVodio(final AudioBean audioBean) {
		// 本地语音缓存文件夹
		String voicePath = CommonUtils.getVoicePath(mContext);

		String audioPath = audioBean.getNativePath();
		if (TextUtils.isEmpty(audioPath)) {
			// 如果本地地址不存在，就从网络上下载播放
			audioPath = audioBean.getRemotePath();
		}
		File file = new File(audioPath);

		final File voiceFile = new File(voicePath, file.getName());
		if (!voiceFile.exists()) {
			// 下载网络语音
			// 确保文件夹存在，否则会出现找不到路径的异常
			if (!voiceFile.getParentFile().exists()) {
				voiceFile.getParentFile().mkdirs();
			}
			HttpUtils http = new HttpUtils();
			// The third argument asks the download to resume a partial file. The callbacks change
			// the same AudioBean that is handed to VoicePlayClickListener below, so the listener
			// sees the status change.
			http.download(audioBean.getRemotePath(),
					voiceFile.getAbsolutePath(), true,
					new RequestCallBack<File>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// 下载中
							audioBean.setStauts(AudioBean.Status.INPROGRESS);
						}

						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							// 下载成功
							audioBean.setStauts(AudioBean.Status.SUCCESS);
							audioBean.setNativePath(voiceFile.getAbsolutePath());
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// 下载失败
							audioBean.setStauts(AudioBean.Status.FAIL);
						}

					});
		} else {
			audioBean.setNativePath(voiceFile.getAbsolutePath());
			audioBean.setStauts(AudioBean.Status.SUCCESS);
		}
		// Set right away, whether or not the download has finished; the trailing quote mark
		// follows the duration value.
		audioLong.setText(audioBean.getLongTime() + "\"");
		audioPlay.setOnClickListener(new VoicePlayClickListener(audioBean,
				audioView, HomeContectsDetailActivity.this));
	}

	/**
	 * Playback state is static on VoicePlayClickListener, so any voice playing is stopped when
	 * this screen loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (VoicePlayClickListener.isPlaying
				&& VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	/** 已发送 */
	@OnClick(R.id.readySendCount)
	public void readSend(View v) {
		// Requires a loaded workBook; the student list is cast to ArrayList so it can go into the
		// intent extra.
		Intent it = new Intent(this, ReadySendStudentActivity.class);
		it.putExtra("studentList", (ArrayList) workBook.getStuList());
		startActivity(it);
	}

	/**
	 * Rebuilds the whole detail UI from workBook and is called again after each detail load or
	 * edit. Each dynamic container is cleared before it is refilled, so repeated calls don't stack
	 * rows.
	 */
	private void setViewByData() {

		if (workBook != null) {
			List<Assess> assessListForRating = new ArrayList<Assess>();
			List<Assess> assessListForBtn = new ArrayList<Assess>();

			if (workBook.getAssessList() != null
					&& workBook.getAssessList().size() > 0) {
				List<Assess> assessList = workBook.getAssessList();
				for (Assess assess : assessList) {
					// Item type "2" becomes a text button and "1" a star rating; any other type is
					// not shown.
					if ("2".equals(assess.getItemType())) { // 添加Btn
						assessListForBtn.add(assess);
					} else if ("1".equals(assess.getItemType())) { // 星级
						// 添加评级
						assessListForRating.add(assess);
					}
				}
			}

			if (workBook.getWorkList() != null
					&& workBook.getWorkList().size() > 0) {
				List<CreateHomeWork> workList = workBook.getWorkList();
				work_layout.removeAllViews();
				for (int i = 0; i < workList.size(); i++) {
					View view = inflater.inflate(R.layout.homecontacts_work_item, null);
					((TextView) view.findViewById(R.id.work_name_tv)).setText((i + 1) + ". "
							+ workList.get(i).getWorkContent());
					work_layout.addView(view);
				}
			}

			// 设置时间
			if (!TextUtils.isEmpty(workBook.getCreateDate())) {
				tv_datetime.setText(workBook.getCreateDate());
				
			}
			
			// The student list here is the one carried over from the intent copy in onSuccess.
			readySendCount.setText("已发送" + workBook.getStuList().size() + "位宝宝");

			// 添加ratingbar
			rating_layout.removeAllViews();
			for (int i = 0; i < assessListForRating.size(); i++) {
				View view = inflater
						.inflate(R.layout.homecontacts_rating_item, null);
				Assess assessRaging = assessListForRating.get(i);
				((TextView) view.findViewById(R.id.ratingbar_title))
						.setText(assessRaging.getItemName() + "获得"
								+ assessRaging.getContent() + "颗星:");
				// Content is parsed as the star count, so "4" gives 4.0 stars. A non-numeric value
				// shows 0 stars instead of throwing.
				try {
					((RatingBar) view.findViewById(R.id.ratingbar))
							.setRating(Float.valueOf(assessListForRating.get(i).getContent()));
				} catch (NumberFormatException e) {
					// 星级异常
					((RatingBar) view.findViewById(R.id.ratingbar)).setRating(0f);
				}
				
				rating_layout.addView(view);
				
			}

			// 添加评级按钮
			btn_layout.removeAllViews();
			if (assessListForBtn.size() > 0) {
				
				int ratingNum = assessListForBtn.size();
				if (ratingNum > 0) {
					// Row count is ratingNum divided by 3, rounded up: 7 buttons give 2 full rows
					// plus 1 left over, so 3 rows.
					int gCount = ratingNum / 3; // 分组
					int _count = ratingNum % 3;
					if (_count > 0) {
						gCount += 1;
					}
					
					int sumNum = 0; // 子说计数
					// sumNum is the running 1-based index across all rows. Once it passes
					// ratingNum, the current row stops filling, so the last row of 7 items holds
					// only item 7.
					for (; gCount > 0; gCount--) {
						View view = inflater .inflate(R.layout.homecontacts_btn_item, null);
						int innerNum = 3;
						for (;innerNum > 0; innerNum--) {
							sumNum++;
							if (sumNum > ratingNum) {
								break; // 超过总长度就结束
							}
							Button btn = null;
							// innerNum counts down 3, 2, 1 and maps to btn1, btn2, btn3, so each
							// row fills left to right.
							switch (innerNum) {
							case 1:
								btn = (Button) view.findViewById(R.id.btn3);
								break;
							case 2:
								btn = (Button) view.findViewById(R.id.btn2);
								break;
							case 3:
								btn = (Button) view.findViewById(R.id.btn1);
								break;
							default:
								break;
							}
							
							// Only filled buttons are made visible; unused slots in the last row
							// keep the layout's own visibility.
							btn.setVisibility(View.VISIBLE);
							Assess btnAss = assessListForBtn.get(sumNum - 1);
							btn.setText(btnAss.getItemName() + btnAss.getContent() + btnAss.getUnit());
						}
						
						
						btn_layout.addView(view);
					}
				}
			}

			// 显示语音或文字
			if ("1".equals(workBook.getContentType())) {// 语音
				audioPlay.setVisibility(View.VISIBLE);
				new_message_tv.setVisibility(View.GONE);
				AudioBean audioBean = new AudioBean("", workBook.getLeaveContent(),
						workBook.getAudioDate());

				// 播放
				handlerPlayVodio(audioBean);

			} else {// 文字
				audioPlay.setVisibility(View.GONE);
				new_message_tv.setVisibility(View.VISIBLE);
				new_message_tv.setText(workBook.getLeaveContent());
			}
			// 设置图片
			addFileLayout.setVisibility(View.VISIBLE);

			// A new grid adapter and pager adapter are built on every render, both backed by the
			// same WorkBookFile list.
			PicTakeAdapter adapter = new PicTakeAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			adapter.setData(workBook.getWorkFileList());

			FrameLayout pagerLayout = (FrameLayout) findViewById(R.id.viewPagerLayout);
			View rootView = findViewById(R.id.rootView);
			BitImgAdapter viewPagerAdapter = new BitImgAdapter(this);
			viewPagerAdapter.setData(workBook.getWorkFileList());
			// Links the thumbnail grid to the pager overlay so thumbnails can zoom into full view;
			// onItemClick and onBackPressed depend on this helper.
			showHelper = new ShowPicViewHelper(this, pagerLayout,
					viewPagerAdapter, gridView, rootView);// 建立关联

			// This overrides the earlier VISIBLE, so the attachment section is hidden when there
			// are no files.
			if (adapter.getCount() != 0) {
				addFileLayout.setVisibility(View.VISIBLE);
			} else {
				addFileLayout.setVisibility(View.GONE);
			}
			// 是否可删除
			if ("0".equals(workBook.getDeleteState())) {
				bottom_tv_del.setVisibility(View.VISIBLE);
			} else {
				bottom_tv_del.setVisibility(View.GONE);
			}
			// 是否可编辑
			if ("0".equals(workBook.getUpdateState())) {
				bottom_tv_edite.setVisibility(View.VISIBLE);
			} else {
				bottom_tv_edite.setVisibility(View.GONE);
			}

			if ("1".equals(workBook.getDeleteState())
					&& "1".equals(workBook.getUpdateState())) {
				bottom_state.setVisibility(View.GONE);
			} else {
				bottom_state.setVisibility(View.VISIBLE);
			}

		}

	}

	/** 返回 */
	@OnClick(R.id.leftIcon)
	public void back(View v) {
		finish();
	}

	/**
	 * 家园联系册里的图片gridAdapter
	 * 
	 */
	private class PicTakeAdapter extends IBaseAdapter<WorkBookFile> {

		/**
		 * Worked example: with screenW 1080 and spacing 10, each cell is (1080 - 80) / 4 = 250 px
		 * square.
		 */
		private int itemHeight;

		private LayoutInflater inflater;
		private ImageSize imageSize;

		/**
		 * Layout for four pictures per row with spacing on both sides of each. The same square
		 * size is also the decode target size for ImageLoader.
		 */
		@SuppressWarnings("deprecation")
		public PicTakeAdapter() {
			int spacing = (int) mContext.getResources().getDimension(
					R.dimen.verticalSpacingN);
			// 每行4张图，每张两侧各留一个间距
			itemHeight = (GlobalConstant.screenW - spacing * 8) / 4;
			inflater = LayoutInflater.from(mContext);
			imageSize = new ImageSize(itemHeight, itemHeight);
		}

		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;// 图片

			@ViewInject(R.id.contextLayout)
			FrameLayout contextLayout;

			@ViewInject(R.id.selectImg)
			View selectImg;// 选择人
		}

		/**
		 * ViewHolder reuse: the cell height is set only when the view is inflated, and recycled
		 * views keep it. The select overlay is always hidden on this read-only screen but is
		 * tagged with the file path.
		 */
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.homework_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);

				holder.contextLayout.getLayoutParams().height = itemHeight;

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WorkBookFile bean = mList.get(position);
			// 加载图片
			ImageLoader.getInstance().displayImage(bean.getFilePath(),
					new ImageViewAware(holder.addImg), displayOption,
					imageSize, null, null);

			holder.selectImg.setVisibility(View.INVISIBLE);
			holder.selectImg.setTag(bean.getFilePath());

			return convertView;
		}
	}

	/**
	 * Delete runs only after the dialog's right button is pressed. Edit passes the current entry
	 * and position, and its result is handled in onActivityResult under CODE_RESPONSE_EDIT.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bottom_tv_del: // 删除
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确定删除当前家园联系册？");
			dialog.setLeftBtnListener("取消", null);
			dialog.setRightBtnListener("删除", new CustomDialog.DialogListener() {

				@Override
				public void doClickButton(Button btn, CustomDialog dialog) {
					deleteConteact(); // 删除
				}
			});
			dialog.show();
			break;
		case R.id.bottom_tv_edite: // 编辑

			Intent intent = new Intent(this, EditHomeContactMainActivity.class);
			intent.putExtra("work", workBook);
			intent.putExtra("position", currentPosition);
			startActivityForResult(intent, CODE_RESPONSE_EDIT);
			break;
		default:
			break;
		}

	}

	/**
	 * The REQUEST_DELETE and REQUEST_HOMECONTACT_DETAIL branches act on the reply; the
	 * REQUEST_READY_READ branch only logs.
	 */
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_READY_READ:
			LogUtils.i("已读");
			break;
		case REQUEST_DELETE:// 删除
			LogUtils.i("删除成功");
			// The broadcast carries the list position so a listener can refresh that item before
			// this screen finishes.
			Intent intent = new Intent(EditHomeContactMainActivity.ACTION_REFRESH_HOMECONTACT);
			intent.putExtra("position", currentPosition);
			sendBroadcast(intent);
			finish();
			break;

		case REQUEST_HOMECONTACT_DETAIL:
			HomeContactDetail detail = (HomeContactDetail) result; // 详情
			// The local variable shadows the field until it is assigned below. The student list
			// and create date are copied from the intent copy so they survive the swap.
			WorkBook workBook = detail.getWorkBookList().getWorkBook();
			workBook.setStuList(this.workBook.getStuList());
			workBook.setCreateDate(this.workBook.getCreateDate());
			this.workBook = workBook;
			setViewByData();
			break;

		default:
			break;
		}
	}

	/**
	 * Only RESULT_OK from the editor re-renders, using the WorkBook stored under "workBook". Other
	 * results leave the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case CODE_RESPONSE_EDIT: // 编辑回来
				workBook = (WorkBook) data.getSerializableExtra("workBook");
				setViewByData();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Failures are only logged, so a failed detail load leaves the screen unfilled and a failed
	 * delete keeps it open.
	 */
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		LogUtils.i(errMsg);
	}

	/**
	 * Feeds the full-screen pager with the same files as the grid and sends zoom-back requests to
	 * showHelper.
	 */
	private class BitImgAdapter extends ImageAdapter<WorkBookFile> {
		public BitImgAdapter(Context context) {
			super(context);
		}

		@Override
		public String getImgUrl(int position) {
			return mList.get(position).getFilePath();
		}

		@Override
		public void zoomInHome(View v) {
			showHelper.zoomInHome(v);
		}
	}

	/**
	 * Entries with an empty file path are ignored; otherwise the tapped thumbnail expands into the
	 * pager at the same position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WorkBookFile workFile = (WorkBookFile) parent.getAdapter().getItem(position);
		String imageUrl = workFile.getFilePath();
		if (!TextUtils.isEmpty(imageUrl)) {
			// 查看大图
			showHelper.zoomImageFromThumb(view, position);
		}
	}

	/**
	 * showHelper is null until the first render. After that, super runs only when showPager
	 * returns false; when it returns true, the back press goes no further here.
	 */
	@Override
	public void onBackPressed() {
		if (showHelper == null) {
			super.onBackPressed();
		} else if (!showHelper.showPager()) {
			super.onBackPressed();
		}
	}
}
