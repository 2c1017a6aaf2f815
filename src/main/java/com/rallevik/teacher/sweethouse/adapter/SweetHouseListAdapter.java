/*
 * Renders a list of Fans reward records as rows, using IBaseAdapter's mList as the data. Each row
 * is inflated once from activity_sweet_house_item, and its views are cached in a ViewHolder stored
 * as the view's tag for reuse on later calls. Every bind first clears the row, then fills in the
 * name, reward source, class, date, reward count and avatar from the record.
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
 * 甜蜜记录listadapter
 */
public class SweetHouseListAdapter extends IBaseAdapter<Fans> {

	private Activity context;
	private DisplayImageOptions headOptions;


	public SweetHouseListAdapter(Activity context){
		this.context = context;
		// Built once per adapter and shared by every row's avatar load, with the default teacher
		// header drawable handed to ImageUtils.
		headOptions = ImageUtils.getDisplayImageOptions(R.drawable.default_teacher_header);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		
		// The position indexes into the inherited mList; a null entry gives a blank row, because
		// the reset below runs before the null check.
		Fans fans = mList.get(position);
		ViewHolder holder;
		
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
		// its cached holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_sweet_house_item, null);
			holder.circleHead = (CircleImageView)convertView.findViewById(R.id.img_head);
			holder.parentName = (TextView)convertView.findViewById(R.id.tv_parent_name);
			holder.changeTangfenFrom = (TextView)convertView.findViewById(R.id.tv_change_tangfen_from);
			holder.className = (TextView)convertView.findViewById(R.id.tv_class_name);
			holder.date = (TextView)convertView.findViewById(R.id.tv_date);
			holder.changeTangfenCount = (TextView)convertView.findViewById(R.id.tv_change_tangfen_count);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Visibility and text are reset on every call, so each row starts from the same blank
		// state whatever record it showed before, and null fields stay empty.
		holder.parentName.setVisibility(View.VISIBLE);
		holder.changeTangfenFrom.setVisibility(View.VISIBLE);
		holder.className.setVisibility(View.VISIBLE);
		holder.date.setVisibility(View.VISIBLE);
		holder.parentName.setText("");
		holder.changeTangfenFrom.setText("");
		holder.className.setText("");
		holder.date.setText("");
		holder.changeTangfenCount.setText("");
		
		
		if(fans!=null){
			if(fans.getStuName()!=null){
				holder.parentName.setText(fans.getStuName());
			}
			// 1表示班级圈2表示糖果屋
			if(fans.getType()!=null){
				// Type "1" and "2" pick one of two fixed source messages; any other value leaves
				// the source line empty.
				if("1".equals(fans.getType())){
					holder.changeTangfenFrom.setText("在班级圈奖励您糖粉");
				} else if("2".equals(fans.getType())){
					holder.changeTangfenFrom.setText("在糖果屋奖励您糖粉");
				}
					
			}
			if(fans.getClassName()!=null){
				holder.className.setText(fans.getClassName());
			}
			if(fans.getCreateTime()!=null){
				holder.date.setText(fans.getCreateTime());	
			}
			if(fans.getRewardNum()!=null){
				// Prefixed with a plus sign, so a RewardNum of "5" displays as "+5".
				holder.changeTangfenCount.setText("+"+fans.getRewardNum());	
			}
			// The photo URL, the target view and the shared options go to the Universal Image
			// Loader singleton, which loads the avatar into the circular view.
			ImageLoader.getInstance().displayImage(fans.getStuPhoto(), holder.circleHead, headOptions);
		}
		
		return convertView;
	}
	
	 class ViewHolder{
		/** 头像 **/
		CircleImageView circleHead;
		/** 家长姓名 **/
		TextView parentName;
		/** 糖份变化来源 **/
		TextView changeTangfenFrom;
		/** 班级名称 **/
		TextView className;
		/** 记录日期 **/
		TextView date;
		/** 奖励糖份数 **/
		TextView changeTangfenCount;
	}

	
	
}
