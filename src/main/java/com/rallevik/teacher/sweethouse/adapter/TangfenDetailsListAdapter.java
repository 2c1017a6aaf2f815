/*
 * Renders Fans records as sugar detail rows. It reuses the same row layout as
 * SweetHouseListAdapter but binds only the avatar, name, date and reward count views. Rows are
 * inflated once and their views cached in a ViewHolder tag for reuse. Unlike
 * SweetHouseListAdapter, it does not clear fields before binding; it writes each field straight
 * from the record whenever the record is non-null.
 */
package com.rallevik.teacher.sweethouse.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.sweethouse.bean.Fans;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.widget.CircleImageView;

/**
 * 糖粉详情
 *
 */
public class TangfenDetailsListAdapter extends IBaseAdapter<Fans> {

	private Activity context;
	private DisplayImageOptions options;


	public TangfenDetailsListAdapter(Activity context){
		this.context = context;
		// The image options use the generic default_userinco drawable rather than the teacher
		// header used by the other adapter.
		options = ImageUtils.getDisplayImageOptions(R.drawable.default_userinco);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		
		Fans fans = mList.get(position);
		ViewHolder holder;
		
		// A row is inflated only when no recycled view is supplied; otherwise its holder is read
		// back from the tag set below.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_sweet_house_item, null);
			holder.circleHead = (CircleImageView)convertView.findViewById(R.id.img_head);
			holder.parentName = (TextView)convertView.findViewById(R.id.tv_parent_name);
			holder.date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.changeTangfenCount = (TextView)convertView.findViewById(R.id.tv_change_tangfen_count);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(fans!=null){
			holder.parentName.setVisibility(View.VISIBLE);
			holder.date.setVisibility(View.VISIBLE);
			holder.parentName.setText(fans.getStuName());
			holder.date.setText(fans.getCreateTime());
			// Formats the reward as "+" followed by the raw string, so "3" becomes "+3".
			holder.changeTangfenCount.setText("+"+fans.getRewardNum());
			ImageLoader.getInstance().displayImage(fans.getStuPhoto(), holder.circleHead, options);
		}
		
		return convertView;
	}
	
	protected class ViewHolder{
		/** 头像 **/
		CircleImageView circleHead;
		/** 家长姓名 **/
		TextView parentName;
		/** 记录日期 **/
		TextView date;
		/** 奖励糖份数 **/
		TextView changeTangfenCount;
	}


	
	
}
