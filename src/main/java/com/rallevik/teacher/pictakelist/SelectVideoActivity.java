/*
 * Lists the device's videos in a three-column grid and passes one chosen video on. The first tile
 * is a camera tile that opens a recorder, and the user may tick at most one video. A worker thread
 * fills takeVedioList from the media store, then posts an empty message to mHandler, which loads
 * the adapter, re-ticks the video passed in as "selectVideo", and hides the progress dialog. The
 * adapter keeps a placeholder at index 0, so getList, getSelectList and getSelectPic only see the
 * real videos. Finishing, previewing and recording all end in clickOnFinish, which either starts
 * ClassCircleSendActivity or returns the video as this activity's result.
 */
package com.rallevik.teacher.pictakelist;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.util.LogUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.classshow.ClassCircleSendActivity;
import com.rallevik.teacher.vedioview.RecorderVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.pictakeGv)
	private GridView pictakeGv;
	private PicTakeAdapter adapter;
	/**
	 * Request codes that tell onActivityResult which launched screen has returned.
	 */
	public static final int REQUEST_CODE_LOCAL = 9;
	public static final int REQUEST_CODE_LOOKVIEW = 2;
	public static final int REQUEST_CODE_VEDIOCAMERA = 3;
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Created on the main thread, so handleMessage runs there. The message carries no data and
	 * only signals that takeVedioList is complete. setData must come before setTakeVideoSelect,
	 * because the latter reads the adapter's list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.setData(takeVedioList);
			setTakeVideoSelect();
			dismissIProgressDialog();
		}
	};
	private List<PicTake> takeVedioList;
	private MediaPlayer mediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent when the caller passes no "selectVideo" extra; setTakeVideoSelect then leaves
		// every item unticked.
		currentVideo = (PicTake) getIntent().getSerializableExtra("selectVideo");
		setContentView(R.layout.video_take_activity);
		setTitleText(true, "选择视频");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRightText(true, "完成");
		showIProgressDialog();

		loadViedos();

		// The adapter is assigned here before mHandler can use it, because the handler's message
		// is only processed after onCreate returns on the main thread.
		adapter = new PicTakeAdapter();
		pictakeGv.setAdapter(adapter);
	}

	private PicTake currentVideo;

	/**
	 * Matches on the file path string and ticks only the first matching item. getList returns the
	 * adapter's own item objects, so setting the flag changes the grid's items.
	 */
	private void setTakeVideoSelect() {

		if (currentVideo == null) {
			return;
		}
		List<PicTake> beans = adapter.getList();
		for (PicTake bean : beans) {
			if (bean.getPicPath().equals(currentVideo.getPicPath())) {
				bean.setSelect(true);
				break;
			}
		}
	}

	/**
	 * Returns the first ticked video with the placeholder excluded, or null when none is ticked.
	 */
	public PicTake getSelectList() {
		List<PicTake> beans = adapter.getList();
		for (PicTake bean : beans) {
			if (bean.isSelect())
				return bean;
		}
		return null;
	}

	/**
	 * The tick handler refuses a second tick, so this count is normally 0 or 1.
	 */
	public int getSelectPic() {
		int count = 0;
		List<PicTake> beans = adapter.getList();
		for (PicTake bean : beans) {
			if (bean.isSelect())
				count++;
		}
		return count;

	}

	/**
	 * Queries every external video, newest first by DATE_ADDED. A row is kept only if its file
	 * exists and is non-empty, so a row whose file was deleted is skipped.
	 */
	private void loadViedos() {
		showIProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String vedioPath;
				long vedioTimes;
				String title;

				Uri mVedioUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				Cursor mCursor = mContext.getContentResolver().query(mVedioUri, null, null, null,
						MediaStore.Images.Media.DATE_ADDED + " desc");
				// Replaced on the worker thread. It is read in handleMessage only after
				// sendToTarget, which comes after the loop has filled it.
				takeVedioList = new ArrayList<PicTake>();
				while (mCursor.moveToNext()) {
					PicTake takePic = new PicTake();

					vedioPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
					vedioTimes = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
					title = mCursor.getString((mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
					int duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					int size = (int) mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

					
					LogUtil.i(TAG, " VedioInfo:" + "vedioPath=" + vedioPath + "/vedioTimes=" + vedioTimes + "/title=" + title
									+ "/duration=" + duration + "/size=" + size);

					File vedioFile = new File(vedioPath);
					if (vedioFile.exists() && vedioFile.length() > 0) {
						takePic.setPicPath(vedioPath);
						takePic.setType(PicTake.VID);
						takePic.setCreateTimeLong(vedioTimes);
						takePic.setName(title);
						takePic.setDuration(duration);
						takePic.setSize(size);
						takeVedioList.add(takePic);
					}

				}

				mCursor.close();
				Message message = mHandler.obtainMessage();
				message.sendToTarget();
			}
		}).start();
	}

	/**
	 * 检测Sdcard是否存在
	 * 
	 * @return true代表Sdcard可读，false Sdcard不存在或不可读
	 */
	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@OnClick(R.id.titleLeft)
	public void doBack(View view) {
		finish();
	}

	/**
	 * The recorder's result is handled in onActivityResult under REQUEST_CODE_VEDIOCAMERA.
	 */
	private void selectVideoFromCamera() {
		Intent reIntent = new Intent(mContext, RecorderVideoActivity.class);
		startActivityForResult(reIntent, REQUEST_CODE_VEDIOCAMERA);
	}

	/**
	 * picButton shows the checked or unchecked icon. img gets a highlight background when
	 * selected, and passing 0 removes it otherwise.
	 */
	private void setButtonSelect(boolean isSelect, ImageView picButton,
			ImageView img) {
		if (isSelect) {
			picButton.setImageResource(R.drawable.list_checkbox_check);
			img.setBackgroundResource(R.drawable.item_pv_selected_bg);
		} else {
			picButton.setImageResource(R.drawable.list_checkbox_uncheck);
			img.setBackgroundResource(0);
		}
	}

	/**
	 * Grid-level clicks do nothing; taps are handled by the listeners that getExView sets on each
	 * cell.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeImageLoader.getInstance().onDestory();

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@OnClick(R.id.titleRigthBtn)
	public void doFinish(View view) {
		if (getSelectPic() == 0) {
			ToastUtil.show(SelectVideoActivity.this, "你还没有选择视频");
			return;
		} else {
			// The player is created lazily and reused across presses. Calling reset first returns
			// it to the idle state that setDataSource needs on a second attempt.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}

			PicTake bean = getSelectList();
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(bean.getPicPath());
				// prepare is synchronous and makes the real duration available. A file that cannot
				// be opened shows a toast and leaves the selection as it is.
				mediaPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.show(SelectVideoActivity.this, "视频无法打开，请重新选择");
				return;
			}
			LogUtil.v("info", "视频时长：" + mediaPlayer.getDuration());
			// The player's duration replaces the one read from the media store.
			bean.setDuration(mediaPlayer.getDuration());

			// The limit is 61000 ms. For example, a 60500 ms video goes on to clickOnFinish, while
			// a 61500 ms video only shows the dialog and stays selected.
			if (bean != null && bean.getDuration() > 61000) {
				if (dialog == null) {
					dialog = new CustomDialog(this);
				}
				dialog.setModel(0);
				dialog.setTitle("提示");
				dialog.setMessage("您选择的视频太长哦，请您重新选择！(视频要求时长<=60秒)");
				dialog.setLeftBtnListener("确定", null);
				if (!isFinishing()) {
					dialog.show();
				}
			} else {
				clickOnFinish(getSelectList());
			}
		}
	}

	/**
	 * If a ClassCircleSendActivity instance exists, the video goes back as RESULT_OK data under
	 * "CLASSCIRCLE_PICTAKE". Otherwise a new send screen is started with the same extra. This
	 * screen finishes in both cases.
	 */
	public void clickOnFinish(PicTake bean) {
		if (ClassCircleSendActivity.getInstance() == null) {
			Intent intent = new Intent(this, ClassCircleSendActivity.class);
			intent.putExtra("CLASSCIRCLE_PICTAKE", bean);
			startActivity(intent);
		} else {
			Intent dataIntent = new Intent();
			dataIntent.putExtra("CLASSCIRCLE_PICTAKE", bean);
			setResult(RESULT_OK, dataIntent);
		}

		finish();
	}

	@OnClick(R.id.titleRightImg)
	public void titleLook(View view) {

		PicTake select = getSelectList();
		if (select == null) {
			ToastUtil.show(mContext, "您还没有选择视频");
		} else {
			Intent intent = new Intent(mContext, VideoPreShowActivity.class);
			intent.putExtra("medial_uri", select.getPicPath());
			startActivityForResult(intent, REQUEST_CODE_LOOKVIEW);
		}
	}

	/**
	 * Only RESULT_OK is handled. Cancelled preview or recording leaves the grid and its selection
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case REQUEST_CODE_LOOKVIEW:
				// The preview is expected to return the chosen video as a PicTake under "bean".
				PicTake bean = (PicTake) data.getSerializableExtra("bean");
				clickOnFinish(bean);

				break;
			/**
			 * 录像
			 */
			case REQUEST_CODE_VEDIOCAMERA:
				Uri uri = data.getParcelableExtra("uri");
				String[] mediaProjection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };
				// Reads the recording's path and duration from the returned content uri. If the
				// cursor has no row, the path stays null and the duration stays 0.
				Cursor cursor = SelectVideoActivity.this.getContentResolver().query(uri, mediaProjection, null, null, null);
				String vedioPath = null;
				int duration = 0;
				if (cursor.moveToFirst()) {
					vedioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				}
				if (cursor != null) {
					cursor.close();
				}
				PicTake videoTake = new PicTake();
				videoTake.setType(PicTake.VID);
				videoTake.setPicPath(vedioPath);
				videoTake.setDuration(duration);
				// Marks the item as freshly recorded rather than picked from the grid.
				videoTake.setIsTakePic(true);
				clickOnFinish(videoTake);
				break;

			default:
				break;
			}

		}

	}

	private class PicTakeAdapter extends IBaseAdapter<PicTake> {
		private int itemHeight;
		private ResizeOptions imageSize;

		/**
		 * 构造器
		 */
		public PicTakeAdapter() {
			// The cell width is (screenW - spacing * 3) / 3. For example, 1080 px and 15 px give
			// (1080 - 45) / 3 = 345, and images are decoded at half that, 172 x 172.
			int horizontalSpacing = (int) getResources().getDimension(R.dimen.verticalSpacing);
			int numColumns = 3;
			itemHeight = (GlobalConstant.screenW - horizontalSpacing * (numColumns)) / numColumns; // 得到item的正方形宽度
			// 计算出item对应的imageview的尺寸参考
			imageSize = new ResizeOptions(itemHeight / 2, itemHeight / 2);
		}

		@Override
		public void setData(List<PicTake> list) {
			// A null list is ignored and keeps the current items. Otherwise the items are replaced
			// and the placeholder is put back at index 0.
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				addFirstItem();
				notifyDataSetChanged();
			}
		}

		/**
		 * 去掉获取列表中的'add video'对象
		 */
		@Override
		public List<PicTake> getList() {
			// Copies item references from index 1 onward. With only the placeholder present, the
			// result is an empty list.
			List<PicTake> selectList = new ArrayList<PicTake>();
			for (int i = 1; i < mList.size(); i++) // 从1开始，去掉第一个'add video'
				selectList.add(mList.get(i));

			return selectList;
		}

		/**
		 * 添加‘添加视频’item
		 */
		private void addFirstItem() {
			// An empty PicTake whose only role is to hold position 0 for the camera tile.
			PicTake add = new PicTake();
			mList.add(0, add);
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The cell height is set only when a view is first inflated; recycled views keep the
			// height they already have.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectVideoActivity.this).inflate(R.layout.video_grid_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				ViewGroup.LayoutParams p = holder.picTakePic.getLayoutParams();
				p.height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PicTake bean = mList.get(position);
			String path = bean.getPicPath();
			holder.picTakePic.setTag(path);

			// The camera tile shows a fixed icon and hides the checkbox and play marker. Real
			// videos show both and load a thumbnail from their file.
			if (position == 0) {
				holder.picTakePic.setImageResource(R.drawable.video_camera_icon);
				holder.picButton.setVisibility(View.GONE);
				holder.playVideoTag.setVisibility(View.GONE);

			} else {
				holder.picButton.setVisibility(View.VISIBLE);
				holder.playVideoTag.setVisibility(View.VISIBLE);
				LogUtil.e("infoss", "bean.getPicPath():" + bean.getPicPath());
				FrecoFactory.getInstance(SelectVideoActivity.this.mContext).disPlay(holder.picTakePic, Uri.fromFile(new File(bean.getPicPath())), imageSize);
			}

			// Recycled views carry the previous item's look, so the selection state is reapplied
			// on every bind.
			setButtonSelect(bean.isSelect(), holder.picButton, holder.picFilter);

			final ViewHolder holder1 = holder;
			// The listeners are rebuilt on each bind so they capture this position's bean.
			holder.picButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (bean.isSelect()) {
						setButtonSelect(false, holder1.picButton, holder1.picFilter);
						bean.setSelect(false);
					} else {
						// If any video is already ticked, only a dialog is shown and nothing
						// changes, which keeps at most one video selected.
						if (getSelectPic() >= 1) {
							if (dialog == null)
								dialog = new CustomDialog(SelectVideoActivity.this);
							dialog.setModel(0);
							dialog.setTitle("提示");
							dialog.setMessage("最多发送1个视频");
							dialog.setLeftBtnListener("确定", null);
							if (!isFinishing())
								dialog.show();
						} else {
							bean.setSelect(true);
							setButtonSelect(true, holder1.picButton, holder1.picFilter);
						}

					}

				}
			});

			holder.picTakePic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The placeholder tile opens the recorder; every other tile opens a preview
					// whose result comes back under REQUEST_CODE_LOOKVIEW.
					if (position == 0) {
						selectVideoFromCamera();
					} else {
						Intent intent = new Intent(SelectVideoActivity.this, VideoPreShowActivity.class);
						intent.putExtra("medial_uri", bean.getPicPath());
						startActivityForResult(intent, REQUEST_CODE_LOOKVIEW);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.picTakePic)
			SimpleDraweeView picTakePic;
			@ViewInject(R.id.picButton)
			ImageView picButton;
			@ViewInject(R.id.picFilter)
			ImageView picFilter;
			@ViewInject(R.id.playVideoTag)
			ImageView playVideoTag;
		}
	}
}
