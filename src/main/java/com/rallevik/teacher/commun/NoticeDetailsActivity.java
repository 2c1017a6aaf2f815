/*
 * Shows one notice in detail: onCreate reads the item, type and person ids from the intent, and
 * init() looks the notice up through NoticeDetailsService on a worker thread. The result is passed
 * to a main-thread Handler. For response code "0000", the handler fills the title, time, type,
 * creator, digest and content views. It also collects the image attachment URLs into imageList and
 * attaches ImageAdapter, so each URL becomes a swipeable page loaded by the shared ImageLoader.
 * Tapping a page opens SelectImageActivity with the whole list.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.InformDetailsbean;
import com.rallevik.teacher.service.NoticeDetailsService;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.HackyViewPager;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class NoticeDetailsActivity extends BaseActivity {

	private String ItemId;
	private String ItemType;
	private String PersonId;
	private String PersionType;
	private String ReaderId;
	private InformDetailsbean informDetailsbean;
	private TextView noticedetails_title, noticedetails_time,
			noticedetails_type, noticedetails_text_pseron,
			noticedetails_content_title, noticedetails_content_details;
	private Handler handler;

	private String ReadCount;
	private String intenttype;

	// -- 图片 --
	/**
	 * 屏幕的宽度
	 */
	private int mWidth;
	/**
	 * 屏幕的高度
	 */
	private int mHeight;
	LayoutInflater mInflater;
	PageIndicator mIndicators;
	HackyViewPager pager;
	private ImageView imageView;
	protected DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<String> imageList = new ArrayList<String>();
	private int tag;
	private ViewPager viewPager;
	
	private int[] bgColors = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		setTitleText(true, "通知公告");
		setTitleLeftIcon(true, R.drawable.back_btn);

		initImageLoader(this);

		Intent intent = getIntent();
		ItemId = intent.getStringExtra("ItemId");
		ItemType = intent.getStringExtra("ItemType");
		PersonId = intent.getStringExtra("PersonId");
		// PersionType is fixed to "2" rather than read from the intent, and is sent to the service
		// with the other ids.
		PersionType = "2";
		// 阅读总数
		ReadCount = intent.getStringExtra("getReadCount");

		// ReaderId comes from the application-wide person id, not from the intent.
		ReaderId =  GlobleApplication.getInstance().getPersonId();

		intenttype = intent.getStringExtra("intenttype");

		initImageLoader(this);
		pager = (HackyViewPager) findViewById(R.id.pager);
		mIndicators = (CirclePageIndicator) findViewById(R.id.indicator);
		// Keeps two pages alive on each side, so nearby pages are not destroyed and reloaded while
		// swiping.
		pager.setOffscreenPageLimit(2);
		init();

		// mInflater is set after init() returns. That is enough, because the adapter that uses it
		// is only attached in handleMessage, which runs on this same main thread after onCreate
		// finishes.
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mWidth = outMetrics.widthPixels;
		mHeight = outMetrics.heightPixels;

	}

	private void init() {
		noticedetails_title = (TextView) findViewById(R.id.noticedetails_title);
		noticedetails_time = (TextView) findViewById(R.id.noticedetails_time);
		noticedetails_type = (TextView) findViewById(R.id.noticedetails_type);
		noticedetails_text_pseron = (TextView) findViewById(R.id.noticedetails_text_pseron);
		noticedetails_content_title = (TextView) findViewById(R.id.noticedetails_content_title);
		noticedetails_content_details = (TextView) findViewById(R.id.noticedetails_content_details);

		Intent intent = getIntent();

		// Runs the service call off the main thread. A null result posts nothing, so the views
		// keep their layout defaults.
		Thread worker = new Thread() {
			public void run() {
				informDetailsbean = NoticeDetailsService.informDetails(
						ItemId, ItemType, PersonId, PersionType, ReaderId);

				if (informDetailsbean != null
						&& !informDetailsbean.equals("")) {
					Message msg = handler.obtainMessage();
					msg.obj = informDetailsbean;
					handler.sendMessage(msg);
				}
			}
		};

		// The no-argument Handler binds to the main thread's looper, so view updates here run on
		// the UI thread. It is assigned before worker.start(), so the worker never sees it null.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				informDetailsbean = (InformDetailsbean) msg.obj;
				if (informDetailsbean.getRespCode() != null
						&& !informDetailsbean.getRespCode().equals("")) {
					// Only response code "0000" fills the views. Any other code, or a null or
					// empty one, leaves the screen untouched.
					if (informDetailsbean.getRespCode().equals("0000")) {
						Log.i("xmlmsg", informDetailsbean.toString());

						if (informDetailsbean.getPersonName() != null
								&& !informDetailsbean.getPersonName()
										.equals("")) {
							noticedetails_text_pseron.setText("创建人："
									+ informDetailsbean.getPersonName());

						}
						noticedetails_title
								.setText(informDetailsbean.getTitle());
						noticedetails_time.setText(informDetailsbean
								.getCreateDate());
						// When the caller passed intenttype "ok", the label shows the read count
						// from the intent. Otherwise type "1" shows 通知公告 and any other type 大事记.
						if (intenttype != null && !intenttype.equals("")
								&& intenttype.equals("ok")) {
							noticedetails_type.setText(ReadCount);
						} else {
							if (informDetailsbean.getType().equals("1")) {
								noticedetails_type.setText("通知公告");
							} else {
								noticedetails_type.setText("大事记");
							}
						}

						noticedetails_content_title.setText(informDetailsbean
								.getDigest());

						String retention = retentionFormat(informDetailsbean
								.getContent());
						noticedetails_content_details.setText(retention);

						if (informDetailsbean.getFilesList() != null
								&& informDetailsbean.getFilesList().size() > 0) {

							// Only attachments whose stype is "1" become image pages. If none
							// match, imageList stays empty and the pager has zero pages.
							for (int i = 0; i < informDetailsbean
									.getFilesList().size(); i++) {

								if (informDetailsbean.getFilesList().get(i)
										.getStype().equals("1")) {
									imageList.add(informDetailsbean
											.getFilesList().get(i).getUrl());
									
									Log.i("xmlmsg",
											i+":"+ informDetailsbean.getFilesList()
													.get(i).getUrl());

								}

							}

							pager.setAdapter(new ImageAdapter());
							mIndicators.setViewPager(pager);
						} else {
							// With no attachments, one empty entry is added so the pager still has
							// a single page.
							imageList.add("");
							pager.setAdapter(new ImageAdapter());
							mIndicators.setViewPager(pager);
						}

					}
				}
			}
		};
		worker.start();
	}

	/**
	 * Each image shows temp_album2 while loading, for an empty uri and on failure. It is cached in
	 * memory and on disk, decoded as RGB_565 and faded in over 300 ms.
	 */
	private void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.temp_album2)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.temp_album2)
				// resource or drawable
				.showImageOnFail(R.drawable.temp_album2)
				// resource or drawable
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();
	}

	@OnClick(R.id.title_iv_back)
	public void OnBack(View v) {
		this.finish();
	}

	/**
	 * Pages map one-to-one to imageList entries. Each page's view is its own key object, which
	 * isViewFromObject matches by identity.
	 */
	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View v = mInflater.inflate(R.layout.notice_imageview_viewpager,
					null);
			imageView = (ImageView) v.findViewById(R.id.img);
			imageView.setTag(imageList.get(position));

			final int postion = position;
			// Tapping an image opens SelectImageActivity with the full list and this page's index;
			// the third page sends index 2.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
 
					Intent intent = new Intent(NoticeDetailsActivity.this,
							SelectImageActivity.class);

					intent.putExtra("index", postion);
					intent.putStringArrayListExtra("imageList", imageList);

					startActivity(intent);

				}
			});
			imageLoader.displayImage(imageList.get(position), imageView,
					options);
			((ViewPager) container).addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	/**
	 * 将内容中的字面 "\n" 转换为换行
	 * 
	 * @param retention
	 * @return
	 */
	private String retentionFormat(String retention) {
		// The regex \\n matches a backslash followed by n, so the four characters a, \, n, b
		// become "a", a newline, "b". A null argument throws inside the try, is caught, and null
		// is returned.
		String str = retention;
		try {
			str = str.replaceAll("\\\\n", "\n");
			System.out.println(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
