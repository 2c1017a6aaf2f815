/*
 * Binds the people who liked a post. Each row shows the name, class and avatar from a beanst Item,
 * and row views handed back by the list are reused.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.beanst.Item;

import java.util.List;

/**
 * 赞过的用户列表：头像、名字、班级
 */
public class PraiseListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Item> mList;
	/**
	 * An empty or failed avatar URL falls back to the default user icon, and images are cached in
	 * memory and on disk. No bitmap config is set here, unlike the group-member adapter.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_userinco)
			.showImageOnFail(R.drawable.default_userinco)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public PraiseListAdapter(Context context, List<Item> list) {
		mContext = context;
		// The list is held by reference and must not be null, because getCount reads its size.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with attach set to false keeps the XML layout
			// parameters without adding the row to the parent twice.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.praise_list_item, parent, false);
		}
		Item item = mList.get(position);
		((TextView) convertView.findViewById(R.id.praise_item_name)).setText(item.getPersonName());
		((TextView) convertView.findViewById(R.id.praise_item_class)).setText(item.getClassName());
		// The image is requested on every bind, so a recycled row loads the current person's
		// picture.
		ImageLoader.getInstance().displayImage(item.getPicture(),
				(ImageView) convertView.findViewById(R.id.praise_item_head), options);
		return convertView;
	}
}
