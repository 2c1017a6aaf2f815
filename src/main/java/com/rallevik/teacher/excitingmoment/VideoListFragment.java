/*
 * Lists the device's external-storage videos in a grid grouped by the day each was added, and
 * reports which video the user has selected. Loading starts in onCreate. If external storage is
 * mounted, a background thread queries MediaStore newest first and keeps only entries whose file
 * exists and is non-empty. It then labels each entry with its day and assigns header ids per day.
 * Finally it switches to the UI thread to build VideoExAdapter, re-check the selection given to
 * setTakeVedioSelect by matching paths, and attach the adapter to the grid; that selection is
 * checked only once, in this UI step.
 */
package com.rallevik.teacher.excitingmoment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.kids.commonframe.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.VideoExAdapter;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 视频列表 
 * 
 */

public class VideoListFragment extends BaseFragment{
	/**
	 * Holds the earlier selection to re-check once the list loads; null means there is none.
	 */
	private PicTake selectPicList;
	@ViewInject(R.id.lv_exc_video_home)
	private StickyGridHeadersGridView mGridView;
	private CustomProgressDialogGG progressDialog;
	private VideoExAdapter videoExAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getVideoData();		
	}

	/**
	 * 获取已选择的视频信息
	 * @return
	 */
	public PicTake getSelectTakeVedio(){
		// Scans the whole list without stopping, so if several items are selected the last one
		// wins. Returns null when none is selected or before the adapter exists.
		PicTake selectPic = null;
		if (videoExAdapter == null){
			return null;
		}
		for (PicTake bean:videoExAdapter.getList()){
			if (bean.isSelect()){
				selectPic = bean;
			}
		}
		return selectPic;
	}
	/**
	 * 设置 以选择的视频信息
	 * @param selectPicList
	 */
	public void setTakeVedioSelect(PicTake selectPicList){		
		this.selectPicList = selectPicList;
	}
	private void getVideoData(){
			//判断是否存在SDCard
			if(existSDCard()){
				
				searchVodioFiles();
			}else{
				Toast.makeText(mContext, "抱歉  SDCard 不存在", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		NativeImageLoader.getInstance().onDestory();
	}
	
	/**
	 * Gives the same header id to items that share a creation-day label, numbering days from 1 in
	 * the order they first appear. Example: labels D1, D1, D2, D1 get ids 1, 1, 2, 1. The input
	 * list is changed in place and returned itself.
	 */
	private List<PicTake> generateVedHeaderId(List<PicTake> nonHeaderIdList) {
		Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
		int mHeaderId = 1;
		for (ListIterator<PicTake> it = nonHeaderIdList.listIterator(); it.hasNext();) {
			PicTake mGridItem = it.next();
			String ymd = mGridItem.getCreateTime();
			if (!mHeaderIdMap.containsKey(ymd)) {
				mGridItem.setHeaderId(mHeaderId);
				mHeaderIdMap.put(ymd, mHeaderId);
				mHeaderId++;
			} else {
				mGridItem.setHeaderId(mHeaderIdMap.get(ymd));
			}
		}
		List<PicTake> hasHeaderIdList = nonHeaderIdList;
		return hasHeaderIdList;
	}
	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_exc_video_home;
	}

	//判断是否存在SD卡
	private boolean existSDCard(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	//显示dialog
	private void showProgressDialog(String meg){
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if(progressDialog == null || !progressDialog.isShowing()){
			progressDialog = CustomProgressDialogGG.createDialog(mContext);
			progressDialog.setMessage(meg);
			progressDialog.show();
		}
	}
	//关闭dialog
	private void dismissProgressDialog(){
		// Skipped once the host activity is finishing. Clearing the field lets the next show build
		// a fresh dialog.
		if(mContext != null && !mContext.isFinishing()){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	
	
	private void searchVodioFiles(){
		showProgressDialog(getString(R.string.loading_data));
		// The MediaStore query and file checks run off the main thread; the results reach the
		// views only through runOnUiThread below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 外部存储中的视频
				Uri mVedioUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext.getContentResolver();
				Cursor mCursor = mContentResolver.query(mVedioUri, null, null, null,
						MediaStore.Video.Media.DATE_ADDED + " desc");
				
				String vedioPath;
				long vedioTimes;
				String title;
				int duration;//播放时长
				int size;//大小
				List<PicTake> takeVedioList = new ArrayList<PicTake>();
				while (mCursor.moveToNext()) {
					// 获取视频的路径
					PicTake takePic = new PicTake();
					vedioPath = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Video.Media.DATA));
					
					// DATE_ADDED is in seconds since the epoch, and paserTimeToYMD converts it to
					// milliseconds.
					vedioTimes = mCursor.getLong(mCursor
							.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
					title = mCursor
							.getString(mCursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					//视频时间
					duration = mCursor.getInt(mCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					//内存大小
					size = (int)mCursor
							.getLong(mCursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					File vedioFile = new File(vedioPath);
					
					// Rows whose file is missing or has zero length are skipped, so the grid shows
					// only files that exist on disk with content.
					if (vedioFile.exists()) {
						// 判断文件是否存在  并且判断文件大小
						if (vedioFile.length() > 0) {
							takePic.setPath(vedioPath);// 路径
							takePic.setCreateTimeLong(vedioTimes);
							takePic.setCreateTime(paserTimeToYMD(vedioTimes, "yyyy年MM月dd日"));
							takePic.setName(title);
							takePic.setDuration(duration);
							takePic.setSize(size);
							takeVedioList.add(takePic);
						} 
					}
				}
				mCursor.close();
				// Header ids are computed on the worker thread. The list is final so that the UI
				// runnable can capture it.
				final  List<PicTake> hasHeaderIdList = generateVedHeaderId(takeVedioList);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// Creating the adapter and calling setAdapter happen on the UI thread
						// because both touch the grid view.
						videoExAdapter = new VideoExAdapter(mContext,mGridView);
						videoExAdapter.setData(hasHeaderIdList);
						if (selectPicList != null){
							for (PicTake bean :videoExAdapter.getList()){
								// Only the first video whose path matches the earlier selection is
								// marked.
								if (bean.getPath().equals(selectPicList.getPath())){
									bean.setSelect(true);
									break;
								}
							}
						}
						mGridView.setAdapter(videoExAdapter);
						
					}
				});
			}
		}).start();
	}
	
	
	
	/**
	 * Takes seconds, not milliseconds. Example: 86400 becomes 86,400,000 ms, one day after the
	 * epoch, and is formatted with the given pattern in the device's default time zone.
	 */
	public static String paserTimeToYMD(long time, String fomat) {
		SimpleDateFormat sdf = new SimpleDateFormat(fomat);
		return sdf.format(new Date(time * 1000));
	}

}
