/*
 * Shows local photos in a grid grouped under sticky date headers. A header reads as today or
 * yesterday when the item's createTime string exactly matches dates built in the same
 * year-month-day pattern; otherwise it shows the date formatted by DateFormateUtil. Each cell is a
 * square one quarter of the screen width, filled asynchronously by NativeImageLoader. Tapping a
 * cell's checkbox flips the PicTake select flag, and a new selection is refused once nine photos
 * are already selected.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Calendar;

public class PhotoExAdapter extends IBaseAdapter<PicTake> implements
		StickyGridHeadersSimpleAdapter {

	/**
	 * Screen width divided by four, e.g. 1080 px gives 270; used as the cell height and as both
	 * target dimensions for loading. GlobalConstant.screenW must be set before construction, or
	 * cells get height 0.
	 */
	private int itemHeight;
	private Activity context;
	LayoutInflater mInflater;

	public PhotoExAdapter(Activity mContext) {
		this.context = mContext;
		mInflater = LayoutInflater.from(context);
		itemHeight = GlobalConstant.screenW / 4;
	}

	/**
	 * Returns the PicTake's own header id; getHeaderView writes the header label from that item's
	 * createTime.
	 */
	public long getHeaderId(int position) {
		return mList.get(position).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header, parent, false);
			mHeaderHolder.mTextView = (TextView) convertView
					.findViewById(R.id.header);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		
		PicTake picTake = mList.get(position);
		// Matching is an exact string comparison, so createTime must use the same zero-padded
		// pattern that getToday builds.
		if(getToday().equals(picTake.getCreateTime())){
			mHeaderHolder.mTextView.setText("今天");
		}else if(getYesToday().equals(picTake.getCreateTime())){
			mHeaderHolder.mTextView.setText("昨天");
		}else{
			mHeaderHolder.mTextView.setText(DateFormateUtil.InfoExcitingMomentdateFormat(picTake.getCreateTime()));
		}
		
		return convertView;
	}

	public String getToday() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH starts at zero, hence the +1; month and day are then padded to two
		// digits, so month 3 becomes "03".
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String m = month + "";
		String d = day + "";

		if (month < 10) {
			m = "0" + m;
		}
		if (day < 10) {
			d = "0" + d;
		}
		String date = year + "年" + m + "月" + d + "日";
		return date;
	}

	public String getYesToday() {
		Calendar cal = Calendar.getInstance();
		// Subtracting a day rolls the month and year over as needed, so the first day of a month
		// gives the last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int year_y = cal.get(Calendar.YEAR);
		int month_y = cal.get(Calendar.MONTH) + 1;
		int day_y = cal.get(Calendar.DAY_OF_MONTH);
		String m_y = month_y + "";
		String d_y = day_y + "";

		if (month_y < 10) {
			m_y = "0" + m_y;
		}
		if (day_y < 10) {
			d_y = "0" + d_y;
		}
		String date = year_y + "年" + m_y + "月" + d_y + "日";
		return date;
	}


	/**
	 * Scans the whole list on each checkbox tap, so the count always matches the current flags.
	 */
	private int getSelectCount() {
		int count = 0;
		for (PicTake bean : mList) {
			if (bean.isSelect()) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.photo_grid_item, null);
			holder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.check);

			convertView.setTag(holder);
			// The height is applied only when the view is created; recycled views keep it.
			holder.iv_photo.getLayoutParams().height = itemHeight;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final  PicTake bean = mList.get(position);
		final ViewHolder holder1 = holder;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A count above 8 means nine are already selected, so a new selection is refused;
				// unselecting is always allowed because the check applies only to unselected
				// items.
				if (!bean.isSelect() && getSelectCount() > 8) {
					ToastUtil.show(context, "最多添加9张图片");
					return;
				}
				// The image and the flag change together, through the holder captured for this
				// bind, so no notifyDataSetChanged is needed.
				if (bean.isSelect()) {
					holder1.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
					bean.setSelect(false);
				} else {
					bean.setSelect(true);
					holder1.checkBox.setImageResource(R.drawable.list_checkbox_check);
				}
			}
		});

		// The check image is set again on every bind so a recycled cell shows this photo's state.
		if (bean.isSelect()) {
			holder.checkBox.setImageResource(R.drawable.list_checkbox_check);
		} else {
			holder.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
		}

		// The placeholder is set first so a recycled cell does not show the previous photo while
		// the new one loads.
		holder.iv_photo.setImageResource(R.drawable.friends_sends_pictures_no);
		NativeImageLoader.getInstance(3, NativeImageLoader.Type.LIFO).loadImage(
				bean.getPicPath(), holder.iv_photo, itemHeight, itemHeight);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_photo;
		ImageView checkBox;
	}
	
	class HeaderViewHolder {
		public TextView mTextView;
	}
}
