/*
 * Lists teachers in the order given as a ranking, one row per entry. Each row has a rank badge, a
 * name and a popularity count. Positions 0 to 2 get their own badge backgrounds, and every other
 * position gets a shared one.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.beans.TeacherVitality;

import java.util.List;

/**
 * 综合排名adapter
 */
public class SynthesizeRankingAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherVitality> list;

	public SynthesizeRankingAdapter(Context context, List<TeacherVitality> list) {
		this.context = context;
		this.list = list;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class HodlerViod {
		TextView tv_sort;// 序号
		TextView tv_name;// 用户名字
		TextView tv_number;// 人气
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherVitality teacherVitality = list.get(position);
		// A fresh holder is created on every call, but it is replaced by the tagged holder when
		// the view is recycled.
		HodlerViod hodler = new HodlerViod();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.active_synthesize_ranking_item, null);
			hodler.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_number = (TextView) convertView.findViewById(R.id.tv_number);

			convertView.setTag(hodler);
		} else {
			hodler = (HodlerViod) convertView.getTag();
		}

		// Every branch sets a background, so a recycled row that once held a top-three badge is
		// reset.
		if (position == 0) {
			hodler.tv_sort.setBackgroundResource(R.drawable.rank_first);
		} else if (position == 1) {
			hodler.tv_sort.setBackgroundResource(R.drawable.rank_second);

		} else if (position == 2) {
			hodler.tv_sort.setBackgroundResource(R.drawable.rank_third);

		} else {
			hodler.tv_sort.setBackgroundResource(R.drawable.rank_other);

		}
		// The rank shown is one-based: position 4 gives "5" on the rank_other background.
		hodler.tv_sort.setText((position + 1) + "");

		// 真实姓名
		if (teacherVitality.getTeacherName() != null && !teacherVitality.getTeacherName().equals("")){
			hodler.tv_name.setText(teacherVitality.getTeacherName());
		} else {
			hodler.tv_name.setText("");
		}

		// 人气
		hodler.tv_number.setText(teacherVitality.getCount());

		return convertView;
	}

}
