/*
 * Shows each WorkBook entry as a row with its creation date and leave content, with the state
 * field always hidden. Every call inflates a new row view.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.WorkBook;

import java.util.List;

public class OldFramilyContactAdapter extends BaseAdapter {

	private Context context;
	private List<WorkBook> list;

	public OldFramilyContactAdapter(Context context, List<WorkBook> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkBook workBook = list.get(position);
		// convertView is ignored and a new view is inflated each time, so no stale text from
		// another row can appear.
		View view = View.inflate(context, R.layout.family_contact_list_item,
				null);
		TextView contant_time = (TextView) view
				.findViewById(R.id.contant_time);
		TextView contant_message = (TextView) view
				.findViewById(R.id.contant_message);
		TextView contant_state = (TextView) view
				.findViewById(R.id.contant_state);

		// Null values leave the freshly inflated layout text unchanged.
		if (workBook.getCreateDate() != null) {
			contant_time.setText(workBook.getCreateDate());
		}
		if (workBook.getLeaveContent() != null) {
			contant_message.setText(workBook.getLeaveContent());
		}

		// The state field is hidden in every row.
		contant_state.setVisibility(View.GONE);

		return view;
	}

}
