/*
 * Adapts a caller-supplied list of work-book entries to reused rows showing student names, a
 * status label and the creation date as stored. The list is held by reference, so the caller's
 * changes appear once the adapter is notified.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.newbeans.Student;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

public class HomeCommAdapter extends BaseAdapter {

	public List<WorkBook> familyList;
	public Context context;

	public HomeCommAdapter(List<WorkBook> familyList, Context context) {
		this.familyList = familyList;
		this.context = context;

	}

	@Override
	public int getCount() {
		return familyList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return familyList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup groupView) {
		WorkBook workbook = familyList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.home_released_itme,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_stu_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_face_contact = (CircleImageView) convertView
					.findViewById(R.id.iv_face_contact);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getStuList must not be null here. Names are prepended, each followed by a space, so
		// students A and B give "B A ", in reverse list order.
		if (workbook.getStuList().size() >= 1) {
			String names = "";
			for (Student wb : workbook.getStuList()) {
				names = wb.getStuName() + " " + names;
			}
			holder.name.setMaxEms(9);
			holder.name.setText(names);
		}

		// Codes 0 to 3 set the label text only, and the badge's visibility and background are
		// never changed here. A null, empty or unknown state keeps the recycled row's text.
		if (workbook.getState() != null && !workbook.getState().equals("")) {

			if (workbook.getState().equals("0")) {
				holder.tv_state.setText("草稿");
			}
			if (workbook.getState().equals("1")) {
				holder.tv_state.setText("待审核");
			}
			if (workbook.getState().equals("2")) {
				holder.tv_state.setText("未通过");
			}
			if (workbook.getState().equals("3")) {
				holder.tv_state.setText("已发布");
			}
		}

		if (workbook.getCreateDate() != null
				&& !workbook.getCreateDate().equals("")) {
			// The date string is shown exactly as stored, with no formatting.
			holder.time.setText(workbook.getCreateDate());
		}
		return convertView;

	}

	private class ViewHolder {

		CircleImageView iv_face_contact;
		TextView name;
		TextView time;
		TextView tv_state;
	}

}
