/*
 * Shows one notice's details, fetched by a worker thread that posts the result to a main-thread
 * Handler, which fills the text views and builds an image pager, and offers edit and delete
 * actions. The shared handler field is replaced by deletenoticer and compile, so each reply goes
 * to whichever handler was installed last, and each handler filters by the message object's type.
 * Editing runs compile, then AsyncTasks loads the notice's person list and starts
 * NotifyTheAnnouncementActivity with the collected extras. The static instance lets other code
 * reach the most recently created activity.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.DeleteNoticerBean;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.bean.InformDetailsbean;
import com.rallevik.teacher.beans.NoticeAnnouncementBean;
import com.rallevik.teacher.beans.Person;
import com.rallevik.teacher.service.DeleteNoticerService;
import com.rallevik.teacher.service.NoticeAnnouncementService;
import com.rallevik.teacher.service.NoticeDetailsService;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.HackyViewPager;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the edit and delete text views through onClick; the back button is bound
 * separately through the OnClick annotation on OnBack.
 */
public class NoticeRepliedDetailsActivity extends BaseActivity implements OnClickListener {
	private ViewPager viewPager;
	private int mWidth;
    private int mHeight;
	private InformDetailsbean informDetailsbean;
	private Handler handler;
	private TextView noticedetails_details_title,noticedetails_details_time,
	noticedetails_details_type,noticedetails_details_content_title
	,noticedetails_details_content_details,noticedetails_deletecontent;
	/**
	 * The first three come from the launching intent, PersionType is fixed and ReaderId is the
	 * app's current person id; together they are the five arguments of every details request.
	 */
	private String ItemId,ItemType,PersonId,PersionType,ReaderId;
	NoticeAnnouncementBean getPersonResponses;
	/**
	 * personList and personname are parallel: index i of each comes from the same person entry in
	 * AsyncTasks, and both are cleared before refilling.
	 */
	private List<String> personList;
	private List<String> personname;
	/**
	 * Written only by the handler installed in compile, on response code "0000".
	 */
	private ArrayList<Files> fileslist;
	private TextView noticedetails_compile;
	private CustomProgressDialogGG dialog;
	private LinearLayout relied_details;
	private DeleteNoticerBean deleteNoticerBean=new DeleteNoticerBean();
	private PageIndicator mIndicators;
	private HackyViewPager pager;
	private LayoutInflater mInflater;
	private int tag;
	private LayoutInflater inflater;
	private static NoticeRepliedDetailsActivity instance;
	/**
	 * 加载图片
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * DisplayImageOptions是用于设置图片显示的类
	 */
	protected DisplayImageOptions options;
	/**
	 * Holds the URLs of files whose stype is "1", or a single "" when the notice has no files, so
	 * the pager shows one placeholder page; the list is appended to and never cleared.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private ImageView imageView;
	private int[] bgColors = new int[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_replied_details);
		setTitleText(true,"通知公告");
        setTitleLeftIcon(true, R.drawable.back_btn);
        // Stored for getInstance, so it always refers to the activity created most recently.
        instance=this;
        Intent intent=getIntent();
        ItemId=intent.getStringExtra("ItemId");
        ItemType=intent.getStringExtra("ItemType");
        PersonId=intent.getStringExtra("PersonId");
        PersionType="4";
        ReaderId=GlobleApplication.getInstance().getPersonId();
       
        pager = (HackyViewPager) findViewById(R.id.pager);
        mIndicators = (CirclePageIndicator) findViewById(R.id.indicator);
        // Keeps two pages on each side of the current one alive, so swiping back does not reload
        // their images.
        pager.setOffscreenPageLimit(2);
        // Builds the display options that ImageAdapter passes to displayImage for every non-empty
        // URL.
        initImageLoader(this);
        init();
        // Safe to obtain after init(), because pages are only inflated once the handler sets the
        // adapter, which runs after onCreate returns.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
	}
	@OnClick(R.id.ib)
	public void OnBack(View v){
		finish();
	}
	/**
	 * Shows the progress dialog, binds the views and click listeners, then starts the details
	 * request.
	 */
	private void init() {
		dialog=CustomProgressDialogGG.createDialog(this);
		dialog.show();
		personList = new ArrayList<String>();
		personname = new ArrayList<String>();
		
		relied_details=(LinearLayout)findViewById(R.id.relied_details);
		noticedetails_details_title=(TextView)findViewById(R.id.noticedetails_details_title);
		noticedetails_details_time=(TextView)findViewById(R.id.noticedetails_details_time);
		noticedetails_details_type=(TextView)findViewById(R.id.noticedetails_details_type);
		noticedetails_details_content_title=(TextView)findViewById(R.id.noticedetails_details_content_title);
		noticedetails_details_content_details=(TextView)findViewById(R.id.noticedetails_details_content_details);
		noticedetails_compile=(TextView)findViewById(R.id.noticedetails_compile);
		noticedetails_compile.setOnClickListener(this);
		noticedetails_deletecontent=(TextView)findViewById(R.id.noticedetails_deletecontent);
		noticedetails_deletecontent.setOnClickListener(this);
		
		
		new Thread(){
			public void run() {
				// Runs off the main thread, so the network call does not block the UI; the result
				// is handed over only through handler.
				informDetailsbean=NoticeDetailsService.informDetails(ItemId,ItemType,PersonId,PersionType,ReaderId);
				if (informDetailsbean!=null&&!informDetailsbean.equals("")) {
					Message msg=handler.obtainMessage();
					msg.obj=informDetailsbean;
					handler.sendMessage(msg);
				}else {
					// A null result sends message what 0 with a null obj, which the handler treats
					// as a failure and only dismisses the dialog.
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
		// Created on the main thread, so handleMessage can touch views directly.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				informDetailsbean=(InformDetailsbean)msg.obj;
				// Views are filled only for response code "0000". The progress dialog is dismissed
				// for every response, including a failed request.
				if (informDetailsbean!=null&&informDetailsbean.getRespCode()!=null&&!informDetailsbean.getRespCode().equals("")) {
					if (informDetailsbean.getRespCode().equals("0000")) {
						noticedetails_details_title.setText(informDetailsbean.getTitle());
						noticedetails_details_time.setText(informDetailsbean.getCreateDate());
						// State codes 1 to 4 map to the four labels; any other value leaves the
						// label text unchanged.
						if (informDetailsbean.getState()!=null) {
							if (informDetailsbean.getState().equals("1")) {
								noticedetails_details_type.setText("草稿");
							}else if (informDetailsbean.getState().equals("2")) {
								noticedetails_details_type.setText("待审核");
							}
							if (informDetailsbean.getState().equals("3")) {
								noticedetails_details_type.setText("未通过");
							}
							if (informDetailsbean.getState().equals("4")) {
								noticedetails_details_type.setText("已发布");
							}
							// The reply area is shown only for states 1 and 3, the same two labels
							// onClick accepts for editing.
							if (noticedetails_details_type.getText().equals("草稿")||noticedetails_details_type.getText().equals("未通过")) {
								relied_details.setVisibility(View.VISIBLE);
							}
						}
						noticedetails_details_content_title.setText(informDetailsbean.getDigest());
						
						// Literal backslash-n sequences in the content are turned into line breaks
						// before display.
						String replacedStr = retentionFormat(informDetailsbean.getContent());
						noticedetails_details_content_details.setText(replacedStr);
						
						if (informDetailsbean.getFilesList()!=null&&informDetailsbean.getFilesList().size()>0) {
							
							// Only files whose stype is "1" become pages; for example stypes 1, 2,
							// 1 give two pages. If none match, imageList stays empty and the pager
							// has no pages.
							for (int i = 0; i < informDetailsbean.getFilesList().size(); i++) {
								if (informDetailsbean.getFilesList().get(i).getStype().equals("1")) {
									Log.i("xmlmsg", i+":"+informDetailsbean.getFilesList().get(i).getUrl());
									imageList.add(informDetailsbean.getFilesList().get(i).getUrl());
								}
							}
							pager.setOffscreenPageLimit(2);
							pager.setAdapter(new ImageAdapter());
							mIndicators.setViewPager(pager);
						}else {
							// The "" entry gives getCount 1, and instantiateItem draws the default
							// drawable for it.
							imageList.add("");
							pager.setAdapter(new ImageAdapter());
							mIndicators.setViewPager(pager);
						}
					}
				}
				// Skipped while finishing, because dismissing a dialog attached to a closing
				// window can throw.
				if (!isFinishing()) {
					dialog.dismiss();
				}
			};
		};
		
	}
	/**
	 * 配置ImageLoder
	 */
	private void initImageLoader(Context context) {

		// temp_album2 is shown while loading, for an empty URI and on failure; RGB_565 uses 2
		// bytes per pixel instead of 4, and results are cached in memory and on disk with a 300 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.temp_album2) // 加载中默认加载的图片
				.showImageForEmptyUri(R.drawable.temp_album2) // url为空时默认加载的图片
				.showImageOnFail(R.drawable.temp_album2) // 加载或解码出错默认加载的图片
				.resetViewBeforeLoading(true)  // 加载前重置ImageView
				.cacheOnDisk(true) // 加载后缓存到磁盘
				.cacheInMemory(true) // 加载后缓存到内存
				.considerExifParams(true) // 启用EXIF和JPEG图像格式
				.imageScaleType(ImageScaleType.EXACTLY) // 缩放到正确尺寸
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片的最低配置
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();

	}
	
	/**
	 * Sends the delete result to the handler installed below; a null result sends nothing, so no
	 * toast appears.
	 */
	private void deletenoticer(final String itemId,final String personId){
		new Thread(){
			public void run() {
				deleteNoticerBean=DeleteNoticerService.deleteNoticer(itemId,personId);
				if (deleteNoticerBean!=null&&!deleteNoticerBean.equals("")) {
					Message msg=handler.obtainMessage();
					msg.obj=deleteNoticerBean;
					handler.sendMessage(msg);
				}
			};
		}.start();
		
		// This replaces the activity-wide handler, so every message handled from now on arrives
		// here; only DeleteNoticerBean results are used.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				// Drops messages meant for an earlier handler, such as a late details reply.
				if (!(msg.obj instanceof DeleteNoticerBean)) {
					return;
				}
				deleteNoticerBean=(DeleteNoticerBean)msg.obj;
				// A null response code shows no toast and leaves the activity open.
				if (deleteNoticerBean.getRespCode()!=null) {
					if (deleteNoticerBean.getRespCode().equals("0000")) {
						// On success the activity closes, because the deleted notice can no
						// longer be shown.
						Toast.makeText(NoticeRepliedDetailsActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(NoticeRepliedDetailsActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
					}
				}
				
			};
		};
	}
	
	/**
	 * Refetches the details with the same five parameters into a local bean; the new handler
	 * updates informDetailsbean and fileslist only on "0000" and ignores other results.
	 */
	private void compile(){
		new Thread(){
			public void run() {
				InformDetailsbean bean=NoticeDetailsService.informDetails(ItemId,ItemType,PersonId,PersionType,ReaderId);
				if (bean!=null&&!bean.equals("")) {
					Message msg=handler.obtainMessage();
					msg.obj=bean;
					handler.sendMessage(msg);
				}
			};
		}.start();
		handler=new Handler(){
			public void handleMessage(Message msg) {
				if (!(msg.obj instanceof InformDetailsbean)) {
					return;
				}
				informDetailsbean=(InformDetailsbean)msg.obj;
				if (informDetailsbean.getRespCode()!=null&&!informDetailsbean.getRespCode().equals("")) {
					if (informDetailsbean.getRespCode().equals("0000")) {
						fileslist=informDetailsbean.getFilesList();
					}
				}
			};
		};
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.noticedetails_compile:
			compile();
			// The check reads the label set by the first details handler, and informDetailsbean
			// here is whatever value is current at the time of the click.
			if (noticedetails_details_type.getText().equals("草稿")||noticedetails_details_type.getText().equals("未通过")) {
				intent=new Intent(NoticeRepliedDetailsActivity.this, NotifyTheAnnouncementActivity.class);
                intent.putExtra("getTitle",informDetailsbean.getTitle());
				AsyncTasks(informDetailsbean.getId(),intent);
			}else {
				Toast.makeText(NoticeRepliedDetailsActivity.this, "当前状态不允许编辑！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.noticedetails_deletecontent:
			// Deletes using the ItemId and PersonId from the launching intent.
			deletenoticer(ItemId, PersonId);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Fetches the notice's person list by id in doInBackground; onPostExecute runs on the main
	 * thread, where it fills the intent and starts the edit screen.
	 */
	private void AsyncTasks(final String id,final Intent intent) {
		AsyncTask<String, Integer, NoticeAnnouncementBean> asyncTask = new AsyncTask<String, Integer, NoticeAnnouncementBean>() {

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected NoticeAnnouncementBean doInBackground(String... params) {
				NoticeAnnouncementBean getPersonResponses = NoticeAnnouncementService.informDetails(id);
				return getPersonResponses;
			}

			@Override
			protected void onPostExecute(NoticeAnnouncementBean result) {
				// Nothing is launched unless the result is non-null with code "0000".
				if(result!=null&&result.getRespCode().equals("0000")){
					personList.clear();
					personname.clear();
					if (result.getPersonList()!=null&&result.getPersonList().size()>0) {
						for (int i = 0; i < result.getPersonList().size(); i++) {
							personList.add(result.getPersonList().get(i).getPersonId());
							personname.add(result.getPersonList().get(i).getPersonName());
						}
					}
					
					// Images are attached only when at least one person exists and the first entry
					// is a real URL, not the "" placeholder.
					if (personList!=null&&personList.size()>0&&!imageList.isEmpty()&&!(imageList.get(0)).equals("")) {
						intent.putStringArrayListExtra("getFilesList", imageList);
					}
					
					if (personList!=null&&personList.size()>0) {
						Log.i("xmlmsg", personList.toString());
					}
					// The casts hold because init created both lists as ArrayList.
					intent.putStringArrayListExtra("personList", (ArrayList<String>) personList);
					intent.putStringArrayListExtra("personname", (ArrayList<String>) personname);
					// Passes the raw content, not the line-broken text shown in the view.
					intent.putExtra("getContent",informDetailsbean.getContent());
					intent.putExtra("getId",informDetailsbean.getId());
					intent.putExtra("shows", "shows");
					startActivity(intent);
					
				}
			}

		};
		asyncTask.execute();

	}
	
	//格式化字符串中的转义字符
			private String retentionFormat(String str) { 
			    try { 
			        str = str.replaceAll("\\\\n", "\n"); 
			        System.out.println(str); 
			    } catch (Exception e) { 
			        e.printStackTrace(); 
			    } 
			    return str; 
			} 
		
		/**
		 * One page per imageList entry, with each page's root view as its key object.
		 */
		private class ImageAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				return imageList.size(); 
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == (View) object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// A fresh layout is inflated per page; the imageView field is overwritten with the
				// latest page's view.
				View v = mInflater.inflate(R.layout.notice_imageview_viewpager, null);
				imageView=(ImageView)v.findViewById(R.id.img);
				imageView.setTag(imageList.get(position));
				// Tapping a page opens SelectImageActivity with the whole list and the tapped
				// index.
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(NoticeRepliedDetailsActivity.this, SelectImageActivity.class);
						intent.putStringArrayListExtra("imageList", imageList);
						intent.putExtra("index", position);
						startActivity(intent);
					}
				});
				// The "" placeholder gets the default drawable directly; other entries load
				// through imageLoader with options.
				if (imageList.get(position)!=null&&imageList.get(position).equals("")) {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.temp_album2));
				}else {
					imageLoader.displayImage(imageList.get(position),imageView,
							options);
				}
				
				((ViewPager) container).addView(v, 0);
				
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		}
		/**
		 * Returns the last activity set in onCreate, or null before any was created.
		 */
		public static NoticeRepliedDetailsActivity getInstance(){
			return instance;
		}
}
