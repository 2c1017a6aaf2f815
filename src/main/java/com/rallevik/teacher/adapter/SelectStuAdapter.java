/*
 * Shows a grid of students, each cell with a name, an avatar loaded through Universal Image
 * Loader, and a status ring that is visible only when the student is selected. The constructor
 * builds the image options before any cell is drawn. getView binds a cell from the StuInfo at its
 * position. Tapping the avatar flips that StuInfo's selected flag, and updateOnClickItem then
 * repaints only that cell's ring. The selection lives in the StuInfo objects themselves, so a
 * later getView shows the same state.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

/**
 * 学生选择器adapter
 */
public class SelectStuAdapter extends BaseAdapter {

	private static final String TAG = "RollCallAdapter";
	private Context mContext;
	private List<StuInfo> mStuInfoList;

	protected DisplayImageOptions options;

	/**
	 * Reassigned on every getView call, so it refers to the cell being bound only during that
	 * call.
	 */
	private GViewHolder gViewHolder = null;
	private GridView gv;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private int mWidth;
	private int mHeight;

	public SelectStuAdapter(Activity context, List<StuInfo> list, GridView gv) {
		this.mContext = context;
		this.mStuInfoList = list;
		this.gv = gv;

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;

		imageLoader = ImageLoader.getInstance();
		// Must run before the first getView, because displayImage reads the options built there.
		initImageLoader(context);
	}

	/**
	 * The default avatar stands in while loading, for an empty URI and on failure; RGB_565 stores
	 * 2 bytes per pixel instead of 4, at the cost of alpha.
	 */
	@SuppressWarnings("unused")
	private void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_userinco)
				.showImageForEmptyUri(R.drawable.default_userinco).showImageOnFail(R.drawable.default_userinco)
				// 加载图片时会在磁盘中加载缓存
				.cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Clears the list object the adapter holds, which is the one the caller passed in, and does
	 * not notify the grid.
	 */
	public void ClearList() {
		mStuInfoList.clear();
	}

	public int getCount() {
		return mStuInfoList.size();
	}

	/**
	 * Swaps the backing list by reference and redraws the visible cells.
	 */
	public void setmStudentList(List<StuInfo> mStudentList) {
		this.mStuInfoList = mStudentList;
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mStuInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 存放列表项控件句柄
	 */
	public class GViewHolder {
		CircleImageView touxiang;
		TextView tv_name;
		public CircleImageView cir_cirle_status;
	}

	/**
	 * 功能描述：填充gridview的每一项
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a new cell is inflated and looked up; a recycled cell reuses the holder kept in its
		// tag.
		if (convertView == null) {
			gViewHolder = new GViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.select_student_item, null);
			gViewHolder.touxiang = (CircleImageView) convertView.findViewById(R.id.img_touxiang);
			gViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			gViewHolder.cir_cirle_status = (CircleImageView) convertView.findViewById(R.id.cir_cirle_status);

			convertView.setTag(gViewHolder);
		} else {
			gViewHolder = (GViewHolder) convertView.getTag();
		}

		final StuInfo cStuInfo = mStuInfoList.get(position);

		// A blank name is set explicitly so a recycled cell does not keep the previous student's
		// name.
		if (cStuInfo.getName() != null && !cStuInfo.getName().equals("")) {
			gViewHolder.tv_name.setText(cStuInfo.getName());
		} else {
			gViewHolder.tv_name.setText("");
		}

		Log.i(TAG, "flag:" + cStuInfo.isSelected());
		if (cStuInfo.isSelected()) {
			gViewHolder.cir_cirle_status.setImageResource(R.drawable.border_green);
			gViewHolder.cir_cirle_status.setVisibility(View.VISIBLE);
		} else {
			gViewHolder.cir_cirle_status.setImageResource(R.drawable.border_white);
			gViewHolder.cir_cirle_status.setVisibility(View.GONE);
		}

		// 显示图片
		if (cStuInfo.getPicture() != null) {
			imageLoader.displayImage(cStuInfo.getPicture(), gViewHolder.touxiang, options);
		} else {
			// Cancels any load still pending for this recycled view, so an earlier avatar cannot
			// land after the default is shown.
			imageLoader.cancelDisplayTask(gViewHolder.touxiang);
			gViewHolder.touxiang.setImageResource(R.drawable.default_userinco);
		}

		// 图片点击监听事件
		gViewHolder.touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changes the model first, so both the repaint below and any later rebind read the
				// new flag.
				cStuInfo.setSelected(!cStuInfo.isSelected());
				updateOnClickItem(gv, cStuInfo, position); // 更新用户手动点击的每个item
			}

		});
		return convertView;
	}

	/**
	 * Children are indexed from the first visible position. With first 10, last 17 and position
	 * 12, the cell is getChildAt(2). Off-screen positions are skipped because getView repaints
	 * them when they scroll back into view.
	 */
	private void updateOnClickItem(GridView mGridView, StuInfo cStuInfo, int position) {
		int first_pos = mGridView.getFirstVisiblePosition();
		int last_pos = mGridView.getLastVisiblePosition();

		if (position < first_pos || position > last_pos) {
			// 跳过当前不可视的item
			return;
		}

		View itemView = mGridView.getChildAt(position - first_pos);
		if (itemView.getTag() instanceof GViewHolder) {
			GViewHolder vh = (GViewHolder) itemView.getTag();
			if (cStuInfo.isSelected()) {
				vh.cir_cirle_status.setImageResource(R.drawable.border_green);
				vh.cir_cirle_status.setVisibility(View.VISIBLE);
			} else {
				vh.cir_cirle_status.setImageResource(R.drawable.border_white);
				vh.cir_cirle_status.setVisibility(View.GONE);
			}
		}
	}

}
