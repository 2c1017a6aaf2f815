/*
 * Binds group members to recycled rows, showing each member's name and avatar. Avatars come from
 * Universal Image Loader, with a default icon when the picture is missing.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.GroupMember;

import java.util.ArrayList;

/**
 * 群成员头像和名字
 */
public class GroupQunInfoAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<GroupMember> itemList;
	/**
	 * Options shared by every row: an empty or failed avatar URL shows the default user icon, and
	 * images are cached in memory and on disk. RGB_565 uses two bytes per pixel with no alpha,
	 * half of ARGB_8888.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_userinco)
			.showImageOnFail(R.drawable.default_userinco)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public GroupQunInfoAdapter(Context context, ArrayList<GroupMember> itemList) {
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes to it appear after notifyDataSetChanged. A
		// null list would make getCount throw.
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.community_post_image_content_item1, null);
		}
		GroupMember member = itemList.get(position);
		TextView userName = (TextView) convertView.findViewById(R.id.uName);
		// The name view is forced visible on each bind, whatever the layout's default is.
		userName.setVisibility(View.VISIBLE);
		userName.setText(member.getName());
		// The image is requested on every bind, including recycled rows, so a reused row switches
		// to the current member's picture.
		ImageLoader.getInstance().displayImage(member.getPicture(),
				(ImageView) convertView.findViewById(R.id.img_source), options);
		return convertView;
	}
}
