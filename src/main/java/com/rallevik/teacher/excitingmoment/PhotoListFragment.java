/*
 * Shows the device's JPEG and PNG images in a grid grouped under per-day headers and reports which
 * are selected. onCreate sets up the grid and starts a background thread that queries the media
 * store newest first, drops missing or empty files, and stamps each item with its day and a header
 * id. It then builds the adapter on the UI thread. Paths passed in through setTakePicSelect before
 * that hand-off are marked selected; getSelectTakePics returns whatever the adapter flags.
 */
package com.rallevik.teacher.excitingmoment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.kids.commonframe.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.PhotoExAdapter;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PhotoListFragment extends BaseFragment {
	@ViewInject(R.id.list_view)
	private StickyGridHeadersGridView gridView;
	private PhotoExAdapter picAdapter;
	/**
	 * Read only once, when the adapter is built, so setting it after the load has finished does
	 * not change the current grid.
	 */
	private List<PicTake> selectPicList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Returns an empty list until the background load has built the adapter. After that it is a
	 * new list of the flagged items in adapter order.
	 */
	public List<PicTake> getSelectTakePics() {
		List<PicTake> selectPicList = new ArrayList<PicTake>();
		if (picAdapter != null) {
			for (PicTake bean : picAdapter.getList()) {
				if (bean.isSelect()) {
					selectPicList.add(bean);
				}
			}
		}
		return selectPicList;
	}

	public void setTakePicSelect(List<PicTake> selPics) {
		selectPicList = selPics;
	}

	private void initView() {
		gridView = (StickyGridHeadersGridView)findViewById(R.id.list_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Builds the full path list on each tap. The preview gets the tapped item's path
				// as nowUrl and every path in adapter order as urls.
				ArrayList<String> urlList = new ArrayList<String>();
				for (PicTake bean : picAdapter.getList()) {
					urlList.add(bean.getPicPath());
				}
				Intent intent = new Intent(mContext, PhotoPreShowActivity.class);
				intent.putExtra("nowUrl", picAdapter.getList().get(position).getPicPath());
				intent.putStringArrayListExtra("urls", urlList);
				startActivity(intent);
			}
		});
		searchPicFiles();
	}

	private void searchPicFiles() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 只查询jpeg和png的文件
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext.getContentResolver();
				// Two placeholders bind the JPEG and PNG MIME types, and DATE_ADDED descending
				// puts the newest images first.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " desc");

				List<PicTake> takePicList = new ArrayList<PicTake>();
				while (mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// DATE_ADDED is read in seconds and stored as is, then formatted into a day
					// string.
					long vedioTimes = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
					File vedioFile = new File(path);
					// Skips media store entries whose file no longer exists or has zero length.
					if (vedioFile.exists() && vedioFile.length() > 0) {
						PicTake picTake = new PicTake();
						picTake.setPicPath(path);
						picTake.setCreateTimeLong(vedioTimes);
						// This day string is the key that groups pictures under one header.
						picTake.setCreateTime(paserTimeToYMD(vedioTimes, "yyyy年MM月dd日"));
						takePicList.add(picTake);
					}
				}
				mCursor.close();
				// Header ids are set on the worker thread, before the list reaches the UI thread.
				final List<PicTake> hasHeaderIdList = generateVedHeaderId(takePicList);
				// The adapter and grid are only touched here on the UI thread.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						picAdapter = new PhotoExAdapter(mContext);
						picAdapter.setData(hasHeaderIdList);
						// For each preselected path, only the first matching item is flagged,
						// matched by exact path string. This compares every pair in the two lists.
						if (selectPicList != null) {
							for (PicTake selectBean : selectPicList) {
								for (PicTake bean : picAdapter.getList()) {
									if (bean.getPicPath().equals(selectBean.getPicPath())) {
										bean.setSelect(true);
										break;
									}
								}
							}
						}
						gridView.setAdapter(picAdapter);
					}
				});

			}
		}).start();
	}


	// time is in seconds
	public static String paserTimeToYMD(long time, String pattern) {
		// A new formatter per call keeps this usable from the worker thread, since
		// SimpleDateFormat is not thread-safe. Example: 86400 seconds becomes 86,400,000 ms, which
		// gives 1970年01月02日 in a UTC time zone; the default zone is used.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(time*1000));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_exc_photo_home;
	}

	// pictures taken on the same day share one header id
	private List<PicTake>  generateVedHeaderId(List<PicTake> nonHeaderIdList) {
		// Ids follow first-seen order. For days A, A, B, A the ids are 1, 1, 2, 1, and with
		// newest-first input the newest day gets 1.
		Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
		int mHeaderId = 1;
		for (ListIterator<PicTake> it = nonHeaderIdList.listIterator();
			 it.hasNext(); ) {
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
		// Returns the same list it was given, with header ids set in place.
		List<PicTake> hasHeaderIdList = nonHeaderIdList;
		return hasHeaderIdList;
	}
}
