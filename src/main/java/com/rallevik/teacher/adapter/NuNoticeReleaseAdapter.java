/*
 * Shows published notices with a title, the poster's name, the organisation name and a coloured
 * state badge. The item list and Context come from the three-argument constructor or from the
 * setters. getView needs a non-null Context, and the setters do not refresh the view, so callers
 * call notifyDataSetChanged themselves. Rows reuse their views through a ViewHolder kept in the
 * view tag.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知信息适配器
 */
public class NuNoticeReleaseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so an adapter made with the no-argument constructor reports zero rows instead
	 * of failing.
	 */
	private List<Item> itemList = new ArrayList<Item>();
	private LayoutInflater inflater;
	private Map<String, ArrayList<String>> imageListMap = new LinkedHashMap<String, ArrayList<String>>();// 可能用不到
	private Map<String, Boolean> imageTaskMap = new LinkedHashMap<String, Boolean>();
	protected   ImageLoader imageLoader = ImageLoader.getInstance();
	protected   DisplayImageOptions options;

	private String personId = "";

	// 构造函数
	public NuNoticeReleaseAdapter() {}

	/**
	 * Keeps the caller's list by reference, so later changes to that list appear after the next
	 * refresh.
	 */
	public NuNoticeReleaseAdapter(Context context, List<Item> list, String personId) {
		this.itemList = list;
		this.context = context;
		this.personId = personId;
	}
	

	public  String getPersonId() {
		return personId;
	}

	public  void setPersonId(String personId) {
		// The qualified this refers to the same instance as plain this here.
		NuNoticeReleaseAdapter.this.personId = personId;
	}


	public List<Item> getItemList() {
		return itemList;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Must be set before the first getView when the no-argument constructor was used, because
	 * LayoutInflater.from needs it.
	 */
	public void setContext(Context context) {
		this.context = context;
	}



	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of throwing.
		if (itemList != null && itemList.size() > 0) {
			return itemList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return itemList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Item item = (Item) this.getItem(position);

		ViewHolder holder;
		// Fresh rows are inflated and their four TextViews stored in the tag; recycled rows fetch
		// them back from the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item2, null);
			LayoutInflater.from(context).inflate(R.layout.notice_item2, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.teacherTv = (TextView) convertView.findViewById(R.id.teacherTv);
			holder.classTv = (TextView) convertView.findViewById(R.id.classTv);
			holder.state_edit = (TextView) convertView.findViewById(R.id.state_edit);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}


		if(imageListMap.containsKey(item.getId())){
			ArrayList<String> imageList = imageListMap.get(item.getId());
			if(imageList!=null && imageList.size()>0){
				String cutString = imageList.get(0);
			}

		}


		// Each text is set even when empty, so recycled rows never keep another item's values.
		if (!TextUtils.isEmpty(item.getTitle())) {
			holder.tv_title.setText(item.getTitle());
		} else {
			holder.tv_title.setText("");
		}

		if (!TextUtils.isEmpty(item.getPersonName())) {
			holder.teacherTv.setText(item.getPersonName());
		}else{
			holder.teacherTv.setText("");
		}

		if (!TextUtils.isEmpty(item.getOrgName())) {
			holder.classTv.setText(item.getOrgName());
		}else{
			holder.classTv.setText("");
		}

		// State "1" is draft, "2" awaiting review, "3" rejected (red badge) and "4" published; any
		// other value, including null, shows "unknown" on a gray badge.
		if ("1".equals(item.getState())) {
			holder.state_edit.setText("草稿");
			holder.state_edit.setBackgroundResource(R.drawable.state_bg_green);
		} else if("2".equals(item.getState())){
			holder.state_edit.setText("待审核");
			holder.state_edit.setBackgroundResource(R.drawable.state_bg_green);
		}else if("3".equals(item.getState())){
			holder.state_edit.setText("未通过");
			holder.state_edit.setBackgroundResource(R.drawable.state_bg_red);
		} else if ("4".equals(item.getState())) {
			holder.state_edit.setText("已发布");
			holder.state_edit.setBackgroundResource(R.drawable.state_bg_green);
		}else{
			holder.state_edit.setText("未知");
			holder.state_edit.setBackgroundResource(R.drawable.state_bg_gray);
		}




		return convertView;
	}


	class ViewHolder {

		TextView tv_title;
		TextView teacherTv;
		TextView classTv;
		TextView state_edit;
	}


}
