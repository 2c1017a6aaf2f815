/*
 * Shows video items in a grid of square thumbnails grouped under date headers. Each header reads
 * "今天" or "昨天" when the item's createTime string equals today's or yesterday's date in the
 * yyyy年MM月dd日 form, and a formatted date otherwise. The check mark on each cell allows at most one
 * selected item across mList, counted by getSelectCount. Tapping a thumbnail opens
 * VideoPreShowActivity with the item's path.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.pictakelist.VideoPreShowActivity;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Calendar;

/**
 * 天天拍拍---视频列表
 */
public class VideoExAdapter extends IBaseAdapter<PicTake> implements StickyGridHeadersSimpleAdapter {
	private android.app.Activity context;
	private LayoutInflater mInflater;
	private int itemHeight;

	public VideoExAdapter(Activity context, GridView mGridView) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Four cells per screen width: a screenW of 1080 gives 270-pixel squares.
		itemHeight = GlobalConstant.screenW / 4;
	}

	@Override
	public long getHeaderId(int position) {
		// Positions whose items return equal header ids are grouped under one header.
		return mList.get(position).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header, parent, false);
			mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}

		// 获取到今天和昨天的日期
		PicTake picTake = mList.get(position);
		// String equality only matches if createTime uses exactly the zero-padded format built
		// below.
		if (getToday().equals(picTake.getCreateTime())) {
			mHeaderHolder.mTextView.setText("今天");
		} else if (getYesToday().equals(picTake.getCreateTime())) {
			mHeaderHolder.mTextView.setText("昨天");
		} else {
			mHeaderHolder.mTextView.setText(DateFormateUtil.InfoExcitingMomentdateFormat(picTake.getCreateTime()));
		}

		return convertView;
	}

	/**
	 * @function获取系统当前日期
	 */
	public String getToday() {
		// 获取当前时间
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);

		// Calendar months are zero-based, so March reads 2 and becomes 3, which is padded to "03";
		// day 7 becomes "07".
		int month = cal.get(Calendar.MONTH) + 1;

		int day = cal.get(Calendar.DAY_OF_MONTH);
		String m = month + "";
		String d = day + "";
		if (month < 10)
			m = "0" + m;
		if (day < 10)
			d = "0" + d;
		/* 显示系统日期 */
		return year + "年" + m + "月" + d + "日";
	}

	/** 函数获取系统昨天日期 **/
	public String getYesToday() {
		Calendar cal = Calendar.getInstance();// 当前日期
		// add rolls the month and year back as needed, so the first day of a month gives the last
		// day of the previous one.
		cal.add(Calendar.DATE, -1);// 当前日期向前一天
		int year_y = cal.get(Calendar.YEAR);
		int month_y = cal.get(Calendar.MONTH) + 1;
		int day_y = cal.get(Calendar.DAY_OF_MONTH);
		String m = month_y + "";
		String d = day_y + "";
		if (month_y < 10)
			m = "0" + m;
		if (day_y < 10)
			d = "0" + d;
		return year_y + "年" + m + "月" + d + "日";
	}

	/**
	 * 获取当前已经选择了多少个视频
	 * 
	 * @return
	 */
	private int getSelectCount() {
		int count = 0;
		// Linear scan over every item, run on each check-box tap.
		for (PicTake bean : mList) {
			if (bean.isSelect()) {
				count++;
			}
		}
		return count;
	}

	class HeaderViewHolder {
		public TextView mTextView;
	}

	class ViewHolder {
		ImageView iv_photo, checkBox;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.photo_grid_item, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);

			// Set only on new views; recycled views keep the height.
			holder.iv_photo.getLayoutParams().height = itemHeight;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PicTake bean = mList.get(position);
		final ViewHolder holder1 = holder;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With one item already selected, any other unselected item is refused with a
				// toast, which keeps the selection count at zero or one.
				if (!bean.isSelect() && getSelectCount() > 0) {
					ToastUtil.show(context, "最多添加一个视频");
				} else {
					if (bean.isSelect()) {
						// Updates the captured holder directly, so the image changes without
						// rebinding the grid.
						holder1.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
						bean.setSelect(false);
					} else {
						holder1.checkBox.setImageResource(R.drawable.list_checkbox_check);
						bean.setSelect(true);
					}
				}
			}
		});
		// The check image is set from the model on every bind, so a recycled cell does not keep
		// the previous item's state.
		if (bean.isSelect()) {
			holder.checkBox.setImageResource(R.drawable.list_checkbox_check);
		} else {
			holder.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
		}

		holder.iv_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoPreShowActivity.class);
				intent.putExtra("videoUri", bean.getPath());
				context.startActivity(intent);
			}
		});

		// The generic video icon is shown until the loader replaces it with a thumbnail for this
		// path.
		holder.iv_photo.setImageResource(R.drawable.file_icon_video);

		NativeImageLoader.getInstance(3, NativeImageLoader.Type.LIFO).loadVideoImage(bean.getPath(), holder.iv_photo,
				itemHeight, itemHeight);

		return convertView;

	}

}
