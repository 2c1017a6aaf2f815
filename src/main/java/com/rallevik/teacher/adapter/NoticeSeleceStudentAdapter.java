/*
 * Shows students with an avatar, a name and a ring image that reflects each student's selected
 * flag. The adapter only reads StuInfo.isSelected and never changes it, so the caller changes
 * selection and then refreshes the adapter. The list passed to the constructor is held by
 * reference, so ClearList empties the caller's own list. Screen width and height are measured once
 * in the constructor.
 */
package com.rallevik.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeSeleceStudentAdapter extends BaseAdapter {
	private static final String TAG = "RollCallAdapter";
	private Context mContext;
	/**
	 * A field rather than a local, so it holds whichever row's holder getView bound most recently.
	 */
	private GViewHolder gViewHolder = null;
	private int mWidth;
	private int mHeight;
	
	private List<StuInfo> mStuInfoList;
	private int tempid;
	protected List NsecletStudent;
	protected List secletAllStudent;
	protected List secletStudent;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private boolean AvatarLoadFinish = false;
	private List<StuInfo> selectList = new ArrayList<StuInfo>();

	public NoticeSeleceStudentAdapter(Activity context, 
			List<StuInfo> list) {
		this.mContext = context;
		// Stores the caller's list itself; later changes on either side are seen by both.
		mStuInfoList=list;
		// Needs an Activity, not just a Context, to reach the window manager for the display
		// metrics.
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		this.mWidth = outMetrics.widthPixels;
		this.mHeight = outMetrics.heightPixels;
		// Every avatar failure case falls back to default_userinco, so a null or empty picture URL
		// still shows the default avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_userinco) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_userinco) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_userinco) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)
				.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)  // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
				.build();

	}
	
	/**
	 * Empties the shared list without calling notifyDataSetChanged, so the list view changes only
	 * when the caller next refreshes it.
	 */
	public void ClearList(){
		mStuInfoList.clear();
	}

	public int getCount() {
		return mStuInfoList.size();
	}
	/**
	 * Replaces the list reference and notifies at once, so getCount and getView read the new list
	 * on the next layout.
	 */
	public void setmStudentList(List<StuInfo> mStudentList) {
		this.mStuInfoList = mStudentList;
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mStuInfoList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			gViewHolder = new GViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.notify_select_image_item, null);
			gViewHolder.touxiang = (CircleImageView) convertView.findViewById(R.id.img_touxiang);
			gViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			gViewHolder.cir_student_status = (ImageView) convertView.findViewById(R.id.cir_student_status);
			gViewHolder.cir_cirle_status = (CircleImageView) convertView.findViewById(R.id.cir_cirle_statusss); 
			convertView.setTag(gViewHolder);
		} else {
			gViewHolder = (GViewHolder) convertView.getTag();
		}
		StuInfo cStuInfo  =  mStuInfoList.get(position) ;

		// The status icon is hidden on every bind, whatever state the recycled view was left in.
		gViewHolder.cir_student_status.setVisibility(View.GONE);
		gViewHolder.tv_name.setText(cStuInfo.getName());	
		
		// Both branches set an image so a recycled row never keeps another student's selection
		// ring.
		if (cStuInfo.isSelected()) {
			gViewHolder.cir_cirle_status.setImageResource(R.drawable.jylxc_selected);
		}else {
			 gViewHolder.cir_cirle_status.setImageResource(R.drawable.border_white);
		}
		// Uses the same singleton as the imageLoader field, together with the options built in the
		// constructor.
		ImageLoader.getInstance().displayImage(cStuInfo.getPicture(), gViewHolder.touxiang, options);
		return convertView;
	}





	static class GViewHolder {

		/** 头像 **/
		CircleImageView touxiang;
		/** 姓名 **/
		TextView tv_name;
		ImageView cir_student_status;

		CircleImageView cir_cirle_status;
	}
	


}
