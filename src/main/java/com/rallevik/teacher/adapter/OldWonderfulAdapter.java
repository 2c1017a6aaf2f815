/*
 * Feeds a ListView with one row per Activity bean, choosing a row layout from how many Material
 * entries the activity carries and loading their content URIs through Universal Image Loader. The
 * constructor reads the screen size from the hosting Activity and builds one DisplayImageOptions
 * set that every image load in getView shares. getView fills the texts from the bean, calls
 * displayImage for each non-blank material content, and attaches click listeners that carry either
 * the row position or, for a single video, its content path. Praise runs an AsyncTask that hands
 * back the adapter's one shared PraiseResponse, and buttomBarClick is a public listener that
 * dispatches on view id.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.Material;
import com.rallevik.teacher.bean.PraiseResponse;
import com.kids.commonframe.base.util.DateFormateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list by reference rather than a copy, so getCount and getView read whatever
 * the list holds when the ListView next asks, for example after notifyDataSetChanged.
 */
public class OldWonderfulAdapter extends BaseAdapter {

	/**
	 * Used to inflate every row layout and to create the blank View returned when no layout branch
	 * matches; the constructor also requires it to be an android.app.Activity.
	 */
	private Context context;
	private List<Activity> list;
	/**
	 * Screen width and height in pixels, read once in the constructor for the orientation current
	 * at that moment; nothing in this class reads the display again.
	 */
	private int mWidth;
	private int mHeight;
	/**
	 * Shared by every displayImage call in getView; it is set only by initImageLoader, which the
	 * constructor calls, so it is in place before the adapter is attached.
	 */
	protected DisplayImageOptions options;
	/**
	 * The library singleton must have been initialised with a configuration before getView first
	 * calls displayImage; initImageLoader here only builds per-display options, not that
	 * configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Map<Integer, View> viewmap = new HashMap<Integer, View>();
	/**
	 * One instance for the adapter's lifetime; every Praise task returns this same object rather
	 * than a new response.
	 */
	private PraiseResponse praiseResponse;

	public OldWonderfulAdapter(Context context, List<Activity> list) {
		this.context = context;
		this.list = list;
		// Created before any Praise call can run, so doInBackground always has a non-null object
		// to return.
		praiseResponse = new PraiseResponse();
		// The cast throws ClassCastException if the adapter is built with an application or
		// service context, because getWindowManager is only available on an Activity.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((android.app.Activity) context).getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		// widthPixels and heightPixels reflect the display's current orientation, so on a portrait
		// phone the width is the smaller value.
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;

		// getView relies on options being built here before the first row is drawn.
		initImageLoader(context);
	}

	private void initImageLoader(Context context) {

		StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		// Loading, empty-URI and failure states all show the same temp_album2 drawable, and
		// resetViewBeforeLoading clears the ImageView first so it shows no older picture while the
		// new one loads. EXACTLY scales the decoded bitmap down to the target view size, and
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1080 by 1080 image
		// takes about 2.3 MB instead of 4.7 MB. The fade-in lasts 300 ms and, with all three flags
		// true, runs whether the bitmap came from network, disk or memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.temp_album2)
				.showImageForEmptyUri(R.drawable.temp_album2)
				.showImageOnFail(R.drawable.temp_album2).resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, true))
				.build();

	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the adapter was built with a null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Activity bean itself, typed as Object as BaseAdapter requires, so callers
		// cast it back to Activity.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// before a given row.
		return position;
	}
	
	/**
	 * Builds a fresh row on every call: the convertView passed in is replaced at once, so the
	 * ListView's recycled views are not reused. Texts come from the Activity bean at position, and
	 * each material whose content is non-blank is handed to the image loader for the matching
	 * picture view, index 0 going to pic01. For example, an activity with four materials inflates
	 * class_show_list_item4 and loads materials 0 to 3 into pic01 to pic04.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These locals start null on each call, so every holderN == null test below is true and
		// the chosen branch inflates its layout and looks its views up.
		ViewHolder3 holder3 = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;
		ViewHolder6 holder6 = null;
		ViewHolder7 holder7 = null;
		ViewHolder8 holder8 = null;
		ViewHolder9 holder9 = null;
		// Throws IndexOutOfBoundsException for a position outside the list; the ListView asks only
		// for positions below getCount.
		Activity t = list.get(position);
		// The material count picks the layout: counts 1 to 9 each have their own row layout and
		// holder. A null list, an empty list or more than nine materials matches no branch and
		// gets an empty row.
		convertView = new View(context);
		// Each branch tests an exact size, so the order in which sizes are checked does not change
		// which branch runs for a given list.
		if (t.getMaterialList() != null) {
			// 三张图的样式
			if (t.getMaterialList().size() == 3) {
				if (holder3 == null) {
					holder3 = new ViewHolder3();
					convertView = View.inflate(context,
							R.layout.class_show_list_item3, null);
					convertView.setEnabled(false);
					
					// The layout must contain views with ids pic01 to pic03, tv_title, tv_time,
					// tv_zan, tv_comment, tv_classtype and tv_name; a missing id leaves the holder
					// field null and the later setText or setOnClickListener throws. The same
					// holds for every layout below with its own picture count.
					holder3.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder3.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder3.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					
					holder3.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder3.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder3.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder3.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder3.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					// tv_teacher is bound to the view whose id is tv_name, in this and every other
					// branch.
					holder3.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
				} else {
					holder3 = (ViewHolder3) convertView.getTag();
				}
				holder3.tv_title.setText(t.getActivityContent());
				holder3.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder3.tv_zan.setText(t.getPraiseNum());
				holder3.tv_comment.setText(t.getReviewNum());
				holder3.tv_classtype.setText(t.getClassName());
				// The creator's name gets a space and 老师 appended; a null name shows as null 老师,
				// because string concatenation turns null into the text null.
				holder3.tv_teacher.setText(t.getCreatePerson() + " 老师");

				
				// A material is loaded only when its content is non-null and not blank after
				// trimming, so a blank entry leaves that picture as the layout inflated it, and
				// these calls never reach the empty-URI placeholder set in options.
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){
					imageLoader.displayImage(mat1.getContent(),
							 holder3.pic01, options);
				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder3.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){

					imageLoader.displayImage(mat3.getContent(),
							 holder3.pic03, options);

				}
				// One listener per row is shared by all its pictures, so a click reports only the
				// row position, not which picture was tapped.
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				
				holder3.pic01.setOnClickListener(pclistener);
				holder3.pic02.setOnClickListener(pclistener);
				holder3.pic03.setOnClickListener(pclistener);
				
			}
			// 一张图的样式
			else if (t.getMaterialList().size() == 1) {
				if (holder1 == null) {
					holder1 = new ViewHolder1();
					convertView = View.inflate(context,
							R.layout.class_show_list_item1, null);
					holder1.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder1.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder1.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder1.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder1.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					holder1.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder1.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
				} else {
					holder1 = (ViewHolder1) convertView.getTag();
				}
				holder1.tv_title.setText(t.getActivityContent());
				holder1.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder1.tv_zan.setText(t.getPraiseNum());
				holder1.tv_comment.setText(t.getReviewNum());
				holder1.tv_classtype.setText(t.getClassName());
				holder1.tv_teacher.setText(t.getCreatePerson() + " 老师");

				// With one material the content type decides the handling: 3 shows videoFirstUrl
				// as a thumbnail and binds the content path to a click, 4 loads the content itself
				// as a picture, and any other type leaves pic01 with neither image nor listener.
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){
					// getContentStype must be non-null here, because trim is called on it before
					// the comparison; a null type throws NullPointerException.
					if (mat1.getContentStype().trim().equals("3")) {
						//视频
						if(mat1.getVideoFirstUrl()!=null&&mat1.getVideoFirstUrl().trim().length()>0){
							imageLoader.displayImage(mat1.getVideoFirstUrl(),
									 holder1.pic01, options);
						}
						if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){
							// Writes the video URL to standard output every time this row is
							// bound.
							System.out.println("vidourl:"+mat1.getContent());
							// The listener carries the content path while the thumbnail comes from
							// videoFirstUrl, so a video without a thumbnail URL still gets the
							// click listener.
							OldWonderfulAdapter.MyVideoClick myVideoClick = new MyVideoClick(mat1.getContent());
							holder1.pic01.setOnClickListener(myVideoClick);
						}
					}else if(mat1.getContentStype().trim().equals("4")){
						//图片
						if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){
							imageLoader.displayImage(mat1.getContent(),
									 holder1.pic01, options);
						}
						
						// The picture case of a one-material row uses the same position-based
						// listener as the multi-picture rows.
						final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
						holder1.pic01.setOnClickListener(pclistener);
					}
				}
			}

			// 两张图的样式
			else if (t.getMaterialList().size() == 2) {

				// From this branch on, each holder is stored as the row view's tag once its views
				// are looked up; the one- and three-picture branches do not set a tag.
				if (holder2 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item2, null);
					holder2 = new ViewHolder2();
					holder2.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder2.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder2.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder2.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder2.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder2.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder2.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					
					holder2.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder2);
				} else {
					holder2 = (ViewHolder2) convertView.getTag();
				}
				holder2.tv_title.setText(t.getActivityContent());
				holder2.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder2.tv_zan.setText(t.getPraiseNum());
				holder2.tv_comment.setText(t.getReviewNum());
				holder2.tv_classtype.setText(t.getClassName());
				holder2.tv_teacher.setText(t.getCreatePerson() + " 老师");
				// In rows of two or more, every material is treated as an image: its content goes
				// straight to displayImage without the content type check used for a single
				// material.
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder2.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder2.pic02, options);
				}
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder2.pic01.setOnClickListener(pclistener);
				holder2.pic02.setOnClickListener(pclistener);
				
			}
			// 四张图片的样式
			else if (t.getMaterialList().size() == 4) {
				if (holder4 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item4, null);
					holder4 = new ViewHolder4();
					holder4.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder4.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder4.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder4.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder4.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder4.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder4.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder4.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder4.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder4.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder4);
				} else {
					holder4 = (ViewHolder4) convertView.getTag();
				}
				holder4.tv_title.setText(t.getActivityContent());
				holder4.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder4.tv_zan.setText(t.getPraiseNum());
				holder4.tv_comment.setText(t.getReviewNum());
				holder4.tv_classtype.setText(t.getClassName());
				holder4.tv_teacher.setText(t.getCreatePerson() + " 老师");
				// Material index i always goes to picture i plus 1, so in this four-picture row
				// index 3 lands in pic04.
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder4.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder4.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder4.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder4.pic04, options);
				}
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder4.pic01.setOnClickListener(pclistener);
				holder4.pic02.setOnClickListener(pclistener);
				holder4.pic03.setOnClickListener(pclistener);
				holder4.pic04.setOnClickListener(pclistener);
			}
			// 5张图片的样式
			else if (t.getMaterialList().size() == 5) {
				// Rows of five to nine materials repeat the four-picture pattern, each with its
				// own layout class_show_list_itemN and picture views pic01 to picN.
				if (holder5 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item5, null);
					holder5 = new ViewHolder5();
					holder5.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder5.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder5.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder5.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder5.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder5.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder5.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder5.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder5.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder5.pic05 =  (ImageView) convertView.findViewById(R.id.pic05); 
					
					
					holder5.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder5);
				} else {
					holder5 = (ViewHolder5) convertView.getTag();
				}
				holder5.tv_title.setText(t.getActivityContent());
				holder5.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder5.tv_zan.setText(t.getPraiseNum());
				holder5.tv_comment.setText(t.getReviewNum());
				holder5.tv_classtype.setText(t.getClassName());
				holder5.tv_teacher.setText(t.getCreatePerson() + " 老师");
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder5.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder5.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder5.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder5.pic04, options);
				}
				
				// Index 4 is the last material read for a five-material row; the list is exactly
				// five long here, so get(4) cannot go out of range.
				Material mat5 = t.getMaterialList().get(4);
				if(mat5.getContent()!=null&&mat5.getContent().trim().length()>0){
					imageLoader.displayImage(mat5.getContent(),
							 holder5.pic05, options);
				}
				
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder5.pic01.setOnClickListener(pclistener);
				holder5.pic02.setOnClickListener(pclistener);
				holder5.pic03.setOnClickListener(pclistener);
				holder5.pic04.setOnClickListener(pclistener);
				holder5.pic05.setOnClickListener(pclistener);
				
			}
			// 6张图片的样式
			else if (t.getMaterialList().size() == 6) {
				if (holder6 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item6, null);
					holder6 = new ViewHolder6();
					holder6.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder6.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder6.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder6.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder6.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder6.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder6.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder6.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder6.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder6.pic05 =  (ImageView) convertView.findViewById(R.id.pic05); 
					holder6.pic06 =  (ImageView) convertView.findViewById(R.id.pic06); 
					
					holder6.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder6);
				} else {
					holder6 = (ViewHolder6) convertView.getTag();
				}
				holder6.tv_title.setText(t.getActivityContent());
				holder6.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder6.tv_zan.setText(t.getPraiseNum());
				holder6.tv_comment.setText(t.getReviewNum());
				holder6.tv_classtype.setText(t.getClassName());
				holder6.tv_teacher.setText(t.getCreatePerson() + " 老师");
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder6.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder6.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder6.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder6.pic04, options);
				}
				
				Material mat5 = t.getMaterialList().get(4);
				if(mat5.getContent()!=null&&mat5.getContent().trim().length()>0){
					imageLoader.displayImage(mat5.getContent(),
							 holder6.pic05, options);
				}
				
				Material mat6 = t.getMaterialList().get(5);
				if(mat6.getContent()!=null&&mat6.getContent().trim().length()>0){
					imageLoader.displayImage(mat6.getContent(),
							 holder6.pic06, options);
				}
				
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder6.pic01.setOnClickListener(pclistener);
				holder6.pic02.setOnClickListener(pclistener);
				holder6.pic03.setOnClickListener(pclistener);
				holder6.pic04.setOnClickListener(pclistener);
				holder6.pic05.setOnClickListener(pclistener);
				holder6.pic06.setOnClickListener(pclistener);
				
			}else if (t.getMaterialList().size() == 7) {
				// Seven materials use class_show_list_item7, which must hold pic01 to pic07
				// besides the shared text views.
				if (holder7 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item7, null);
					holder7 = new ViewHolder7();
					holder7.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder7.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder7.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder7.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder7.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);

					holder7.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder7.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder7.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder7.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder7.pic05 =  (ImageView) convertView.findViewById(R.id.pic05); 
					holder7.pic06 =  (ImageView) convertView.findViewById(R.id.pic06); 
					holder7.pic07 =  (ImageView) convertView.findViewById(R.id.pic07); 
					
					holder7.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder7);
				} else {
					holder7 = (ViewHolder7) convertView.getTag();
				}
				holder7.tv_title.setText(t.getActivityContent());
				holder7.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder7.tv_zan.setText(t.getPraiseNum());
				holder7.tv_comment.setText(t.getReviewNum());
				holder7.tv_classtype.setText(t.getClassName());
				holder7.tv_teacher.setText(t.getCreatePerson() + " 老师");
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder7.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder7.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder7.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder7.pic04, options);
				}
				
				Material mat5 = t.getMaterialList().get(4);
				if(mat5.getContent()!=null&&mat5.getContent().trim().length()>0){
					imageLoader.displayImage(mat5.getContent(),
							 holder7.pic05, options);
				}
				
				Material mat6 = t.getMaterialList().get(5);
				if(mat6.getContent()!=null&&mat6.getContent().trim().length()>0){
					imageLoader.displayImage(mat6.getContent(),
							 holder7.pic06, options);
				}
				
				Material mat7 = t.getMaterialList().get(6);
				if(mat7.getContent()!=null&&mat7.getContent().trim().length()>0){
					imageLoader.displayImage(mat7.getContent(),
							 holder7.pic07, options);
				}
				
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder7.pic01.setOnClickListener(pclistener);
				holder7.pic02.setOnClickListener(pclistener);
				holder7.pic03.setOnClickListener(pclistener);
				holder7.pic04.setOnClickListener(pclistener);
				holder7.pic05.setOnClickListener(pclistener);
				holder7.pic06.setOnClickListener(pclistener);
				holder7.pic07.setOnClickListener(pclistener);
			}else if (t.getMaterialList().size() == 8) {
				// Eight materials use class_show_list_item8, which must hold pic01 to pic08.
				if (holder8 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item8, null);
					holder8 = new ViewHolder8();
					holder8.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder8.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder8.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder8.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder8.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder8.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder8.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder8.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder8.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder8.pic05 =  (ImageView) convertView.findViewById(R.id.pic05); 
					holder8.pic06 =  (ImageView) convertView.findViewById(R.id.pic06); 
					holder8.pic07 =  (ImageView) convertView.findViewById(R.id.pic07); 
					holder8.pic08 =  (ImageView) convertView.findViewById(R.id.pic08); 
					
					holder8.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder8);
				} else {
					holder8 = (ViewHolder8) convertView.getTag();
				}
				holder8.tv_title.setText(t.getActivityContent());
				holder8.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder8.tv_zan.setText(t.getPraiseNum());
				holder8.tv_comment.setText(t.getReviewNum());
				holder8.tv_classtype.setText(t.getClassName());
				holder8.tv_teacher.setText(t.getCreatePerson() + " 老师");
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder8.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder8.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder8.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder8.pic04, options);
				}
				
				Material mat5 = t.getMaterialList().get(4);
				if(mat5.getContent()!=null&&mat5.getContent().trim().length()>0){
					imageLoader.displayImage(mat5.getContent(),
							 holder8.pic05, options);
				}
				
				Material mat6 = t.getMaterialList().get(5);
				if(mat6.getContent()!=null&&mat6.getContent().trim().length()>0){
					imageLoader.displayImage(mat6.getContent(),
							 holder8.pic06, options);
				}
				
				Material mat7 = t.getMaterialList().get(6);
				if(mat7.getContent()!=null&&mat7.getContent().trim().length()>0){
					imageLoader.displayImage(mat7.getContent(),
							 holder8.pic07, options);
				}
				
				Material mat8 = t.getMaterialList().get(7);
				if(mat8.getContent()!=null&&mat8.getContent().trim().length()>0){
					imageLoader.displayImage(mat8.getContent(),
							 holder8.pic08, options);
				}
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder8.pic01.setOnClickListener(pclistener);
				holder8.pic02.setOnClickListener(pclistener);
				holder8.pic03.setOnClickListener(pclistener);
				holder8.pic04.setOnClickListener(pclistener);
				holder8.pic05.setOnClickListener(pclistener);
				holder8.pic06.setOnClickListener(pclistener);
				holder8.pic07.setOnClickListener(pclistener);
				holder8.pic08.setOnClickListener(pclistener);
			}else if (t.getMaterialList().size() == 9) {
				// Nine materials, the largest count any branch handles, use class_show_list_item9
				// with pic01 to pic09.
				if (holder9 == null) {
					convertView = View.inflate(context,
							R.layout.class_show_list_item9, null);
					holder9 = new ViewHolder9();
					holder9.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder9.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder9.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					holder9.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder9.tv_classtype = (TextView) convertView
							.findViewById(R.id.tv_classtype);
					
					holder9.pic01 =  (ImageView) convertView.findViewById(R.id.pic01); 
					holder9.pic02 =  (ImageView) convertView.findViewById(R.id.pic02); 
					holder9.pic03 =  (ImageView) convertView.findViewById(R.id.pic03); 
					holder9.pic04 =  (ImageView) convertView.findViewById(R.id.pic04); 
					holder9.pic05 =  (ImageView) convertView.findViewById(R.id.pic05); 
					holder9.pic06 =  (ImageView) convertView.findViewById(R.id.pic06); 
					holder9.pic07 =  (ImageView) convertView.findViewById(R.id.pic07); 
					holder9.pic08 =  (ImageView) convertView.findViewById(R.id.pic08); 
					holder9.pic09 =  (ImageView) convertView.findViewById(R.id.pic09); 
					
					holder9.tv_teacher = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder9);
				} else {
					holder9 = (ViewHolder9) convertView.getTag();
				}
				holder9.tv_title.setText(t.getActivityContent());
				holder9.tv_time.setText(DateFormateUtil
						.InfoClassShowdateFormat(t.getCreateDate()));
				holder9.tv_zan.setText(t.getPraiseNum());
				holder9.tv_comment.setText(t.getReviewNum());
				holder9.tv_classtype.setText(t.getClassName());
				holder9.tv_teacher.setText(t.getCreatePerson() + " 老师");
				Material mat1 = t.getMaterialList().get(0);
				if(mat1.getContent()!=null&&mat1.getContent().trim().length()>0){

					imageLoader.displayImage(mat1.getContent(),
							 holder9.pic01, options);

				}
				
				Material mat2 = t.getMaterialList().get(1);
				if(mat2.getContent()!=null&&mat2.getContent().trim().length()>0){
					imageLoader.displayImage(mat2.getContent(),
							 holder9.pic02, options);
				}
				
				Material mat3 = t.getMaterialList().get(2);
				if(mat3.getContent()!=null&&mat3.getContent().trim().length()>0){
					imageLoader.displayImage(mat3.getContent(),
							 holder9.pic03, options);
				}
				
				Material mat4 = t.getMaterialList().get(3);
				if(mat4.getContent()!=null&&mat4.getContent().trim().length()>0){
					imageLoader.displayImage(mat4.getContent(),
							 holder9.pic04, options);
				}
				
				Material mat5 = t.getMaterialList().get(4);
				if(mat5.getContent()!=null&&mat5.getContent().trim().length()>0){
					imageLoader.displayImage(mat5.getContent(),
							 holder9.pic05, options);
				}
				
				Material mat6 = t.getMaterialList().get(5);
				if(mat6.getContent()!=null&&mat6.getContent().trim().length()>0){
					imageLoader.displayImage(mat6.getContent(),
							 holder9.pic06, options);
				}
				
				Material mat7 = t.getMaterialList().get(6);
				if(mat7.getContent()!=null&&mat7.getContent().trim().length()>0){
					imageLoader.displayImage(mat7.getContent(),
							 holder9.pic07, options);
				}
				
				Material mat8 = t.getMaterialList().get(7);
				if(mat8.getContent()!=null&&mat8.getContent().trim().length()>0){
					imageLoader.displayImage(mat8.getContent(),
							 holder9.pic08, options);
				}
				
				Material mat9 = t.getMaterialList().get(8);
				if(mat9.getContent()!=null&&mat9.getContent().trim().length()>0){
					imageLoader.displayImage(mat9.getContent(),
							 holder9.pic09, options);
				}
				
				// All nine pictures share one listener carrying this row's position.
				final OldWonderfulAdapter.PicOnClick pclistener = new PicOnClick(position);
				holder9.pic01.setOnClickListener(pclistener);
				holder9.pic02.setOnClickListener(pclistener);
				holder9.pic03.setOnClickListener(pclistener);
				holder9.pic04.setOnClickListener(pclistener);
				holder9.pic05.setOnClickListener(pclistener);
				holder9.pic06.setOnClickListener(pclistener);
				holder9.pic07.setOnClickListener(pclistener);
				holder9.pic08.setOnClickListener(pclistener);
				holder9.pic09.setOnClickListener(pclistener);
			}
		}
		// The returned view carries no tag in the one- and three-picture cases, since only the
		// other branches call setTag.
		return convertView;
	}
	
	public void getVideoScreenShot() {
	}
	

	/**
	 * Caches the views of class_show_list_item5: pic01 to pic05 for materials 0 to 4, plus the six
	 * text views filled from the bean.
	 */
	class ViewHolder5 {
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		/**
		 * Bound to the layout view with id tv_name.
		 */
		TextView tv_teacher;
	}

	/**
	 * Caches the views of class_show_list_item4: pic01 to pic04 for materials 0 to 3, plus the six
	 * text views.
	 */
	class ViewHolder4 {
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}
	
	/**
	 * Caches the views of class_show_list_item3: pic01 to pic03 for materials 0 to 2, plus the six
	 * text views.
	 */
	class ViewHolder3 {
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}

	/**
	 * Caches the views of class_show_list_item2: the six text views, plus pic01 and pic02 for
	 * materials 0 and 1.
	 */
	class ViewHolder2 {
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
		
		ImageView pic01;
		ImageView pic02;
	}

	/**
	 * Caches the views of class_show_list_item1, whose pic01 shows either a picture or a video
	 * thumbnail depending on the material's content type.
	 */
	class ViewHolder1 {
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
		
		ImageView pic01;
	}
	
	/**
	 * Caches the views of class_show_list_item6: pic01 to pic06 for materials 0 to 5, plus the six
	 * text views.
	 */
	class ViewHolder6{
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}
	
	/**
	 * Caches the views of class_show_list_item7: pic01 to pic07 for materials 0 to 6.
	 */
	class ViewHolder7{
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		ImageView pic07;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}
	/**
	 * Caches the views of class_show_list_item8: pic01 to pic08 for materials 0 to 7.
	 */
	class ViewHolder8{
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		ImageView pic07;
		ImageView pic08;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}
	/**
	 * Caches the views of class_show_list_item9: pic01 to pic09 for materials 0 to 8.
	 */
	class ViewHolder9{
		ImageView pic01;
		ImageView pic02;
		ImageView pic03;
		ImageView pic04;
		ImageView pic05;
		ImageView pic06;
		ImageView pic07;
		ImageView pic08;
		ImageView pic09;
		
		TextView tv_title;
		TextView tv_zan;
		TextView tv_comment;
		TextView tv_time;
		TextView tv_classtype;
		TextView tv_teacher;
	}

	/**
	 * Creates a new AsyncTask on each call, because one AsyncTask instance can be executed only
	 * once, and execute must be called from the main thread. praiseType is read inside
	 * doInBackground on the worker thread, so a null value throws there rather than in the caller.
	 */
	public void Praise(String praiseType) {
		// execute is called with no arguments, so arg0 arrives as an empty array and the work
		// reads praiseType from the enclosing method, which the anonymous class can capture
		// because it is never reassigned.
		new AsyncTask<String, Void, PraiseResponse>() {

			@Override
			protected PraiseResponse doInBackground(String... arg0) {
				// The constant is compared on the right, so praiseType itself must be non-null;
				// only the values 0 and 1 are distinguished.
				if (praiseType.equals("0")) {

				} else if (praiseType.equals("1")) {
				}

				// Both branches fall through to here, so the result is always the adapter's single
				// PraiseResponse created in the constructor.
				return praiseResponse;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// Runs on the main thread and receives the object doInBackground returned.
			@Override
			protected void onPostExecute(PraiseResponse result) {
			}

		}.execute();
	}

	/**
	 * Created once per bound row with that row's position and set on every picture of the row, so
	 * the tapped picture is known only from the onClick argument.
	 */
	public class PicOnClick implements View.OnClickListener {
		
		/**
		 * The row index at the time the row was bound; it is not updated if the list changes
		 * afterwards.
		 */
		int postion;
		PicOnClick(int postion){
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Attached only to pic01 of a one-material row whose content type is 3.
	 */
	class MyVideoClick implements View.OnClickListener{
		
		/**
		 * The material's content value, not its thumbnail URL.
		 */
		String path;
		
		
		public MyVideoClick(String path) {
			super();
			this.path = path;
		}


		@Override
		public void onClick(View v) {
		}
		
	}

	/**
	 * Public listener that callers can attach to their own views; it switches on the clicked
	 * view's id, and with only a default case every id ends at break.
	 */
	public View.OnClickListener buttomBarClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};
}
