/*
 * Shows notices as list rows with a level label, title, date, body text and the first attached
 * image. Rows come from the inherited mList and reuse their views through a ViewHolder kept in the
 * view tag. The constructor builds the image display options once, and every image call uses them.
 * Tapping a row opens NoticeDetailsActivity when the item type is "1" and BigEventActivity
 * otherwise. The item id and type go along as intent extras, and the details screen also gets the
 * personId given to the constructor.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.BigEventActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.commun.NoticeDetailsActivity;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.newbeans.Item;

import java.util.ArrayList;

/**
 * 通知信息适配器
 */
public class NoticeAdapter extends IBaseAdapter<Item> {



	private Context context;
	/**
	 * Sent as the "PersonId" extra to the details screen; stays empty unless the constructor
	 * supplies a value.
	 */
	private String personId = "";
	

	/**
	 * Process-wide Universal Image Loader singleton; displayImage relies on its global
	 * configuration being set up before any row is bound.
	 */
	protected  ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built by initImageLoader from the constructor, so it is non-null before any row is shown.
	 */
	protected  DisplayImageOptions options;
	// 图片列表
	private ArrayList<Files> imageList;



	// 构造函数
	public NoticeAdapter(Context context, String personId) {
		this.context = context;
		this.personId = personId;
		this.imageList = new ArrayList<Files>();
		initImageLoader(context);
	}


	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener created below refers to this position's item.
		final Item item = mList.get(position);
		
		ViewHolder holder;
		// A null convertView means a fresh row: inflate it, look up its children once and keep
		// them in the tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.notice_item, null);
			holder.typeTv= (TextView) convertView.findViewById(R.id.typeTv);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.notice_content = (TextView) convertView.findViewById(R.id.notice_content);
			holder.notice_image = (ImageView) convertView.findViewById(R.id.notice_image);
			holder.setting_view_basic_item_h_container = (LinearLayout)convertView.findViewById(R.id.setting_view_basic_item_h_container);
			holder.ll_item_iv = (LinearLayout)convertView.findViewById(R.id.ll_item_iv);
			holder.bar=(ProgressBar) convertView.findViewById(R.id.loading);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		pos=position;
		// The listener is set again on every bind so a recycled row opens the item it now shows,
		// not the one it was first created for.
		holder.setting_view_basic_item_h_container.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if ("1".equals(item.getType())) {
					goToDetailActivity(item);
				} else {
					goToDetailActivitys(item);
				}

			}
		});



		// 通知级别：区、园、班
		if("1".equals(item.getStype())){
			holder.typeTv.setText("区");
		}else if("2".equals(item.getStype())){
			holder.typeTv.setText("园");
		}else if("3".equals(item.getStype())){
			holder.typeTv.setText("班");
		}else{
			// Any other stype, including null, clears the label so a recycled row does not keep a
			// previous label; "1".equals(null) is false, so null is handled.
			holder.typeTv.setText("");
		}
		
		// Empty or null values are set to "" on purpose, because the view may be recycled and
		// still hold the text of another notice.
		if (!TextUtils.isEmpty(item.getTitle())) {
			holder.tv_title.setText(item.getTitle());
		}else{
			holder.tv_title.setText("");
		}

		if (!TextUtils.isEmpty(item.getCreateDate())) {
			holder.tv_time.setText(item.getCreateDate());
		}else{
			holder.tv_time.setText("");
		}

		// Type "1" shows content and type "2" shows digest; any other type prefers content and
		// falls back to digest. For example, type "3" with empty content and digest "abc" shows
		// "abc".
		if("1".equals(item.getType())){
			if (!TextUtils.isEmpty(item.getContent())) {
				holder.notice_content.setText(item.getContent());
			} else {
				holder.notice_content.setText("");
			}
		}else if("2".equals(item.getType())){
			if (!TextUtils.isEmpty(item.getDigest())) {
				holder.notice_content.setText(item.getDigest());
			} else {
				holder.notice_content.setText("");
			}
		}else{
			if (!TextUtils.isEmpty(item.getContent())) {
				holder.notice_content.setText(item.getContent());
			} else if (!TextUtils.isEmpty(item.getDigest())) {
				holder.notice_content.setText(item.getDigest());
			} else {
				holder.notice_content.setText("");
			}
		}

		String id = item.getId();
		String type = item.getType();
		// Only the first file's URL is displayed; with no files, the image block is set to GONE so
		// it takes no space in the row.
		if (item.getFilesList() != null && item.getFilesList().size() > 0) {	
			holder.ll_item_iv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getFilesList().get(0).getUrl(), holder.notice_image, options);
		} else {
			holder.ll_item_iv.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		TextView typeTv;
		TextView tv_title;
		TextView tv_time;
		TextView notice_content;
		ImageView  notice_image;
		LinearLayout setting_view_basic_item_h_container;
		LinearLayout ll_item_iv;
		ProgressBar bar;
	}

	/**
	 * Opens the details screen with the item id and type, this adapter's personId, "PersionType"
	 * fixed to "4" and an empty "ReaderId".
	 */
	private void goToDetailActivity(Item item) {
		Intent intent = new Intent(context, NoticeDetailsActivity.class);
		intent.putExtra("ItemId", item.getId());
		intent.putExtra("ItemType", item.getType());
		intent.putExtra("PersonId", this.personId);
		intent.putExtra("PersionType", "4");
		intent.putExtra("ReaderId", "");
		context.startActivity(intent);

	}

	/**
	 * BigEventActivity receives only the item id and type.
	 */
	private void goToDetailActivitys(Item item) {
		Intent intent = new Intent(context, BigEventActivity.class);
		intent.putExtra("ItemId", item.getId());
		intent.putExtra("ItemType", item.getType());
		context.startActivity(intent);
	}
	int pos  ;

	/**
	 * ImageLoader图片显示配置初始化
	 * @param context
	 */
	private void initImageLoader(Context context){
		// One placeholder covers loading, empty URI and failure; resetViewBeforeLoading clears a
		// recycled ImageView first, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.temp_album2) // 设置图片下载期间显示的图片    
		.showImageForEmptyUri(R.drawable.temp_album2)  // 设置图片Uri为空或是错误的时候显示的图片   
		.showImageOnFail(R.drawable.temp_album2)  // 设置图片加载或解码过程中发生错误显示的图片             
		.resetViewBeforeLoading(true)  // 加载前重置视图
		.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)
		.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.EXACTLY)  // 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)    // 设置图片的解码类型
		.build();             // 创建配置过得DisplayImageOption对象

	}
}
