/*
 * Binds work-book entries to list rows showing the students' names, a status badge, a creation
 * date and a combined avatar of up to five student pictures. Rows reuse their views through
 * ViewHolder. loadImageSyn tags the avatar view with the row's student list, so picture loads that
 * finish after the view has been rebound to another entry are dropped. The avatar first shows
 * placeholders and is redrawn with the loaded bitmaps as each load completes.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.circularview.CircularImageView;
import com.rallevik.teacher.newbeans.Student;
import com.kids.commonframe.base.util.DateFormateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends IBaseAdapter<WorkBook> {

	public Context context;

	protected DisplayImageOptions options;
	/**
	 * Placeholder bitmap decoded at half width and height (inSampleSize 2). It fills the avatar
	 * until pictures arrive and stands in for a load that yields no bitmap.
	 */
	private Bitmap defaultImg;

	public ContactAdapter(Activity context) {
		this.context = context;
		initImageLoader(context);
	}

	/** 初始化图片下载控件 */
	private void initImageLoader(Context context) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_userinco)
				.showImageForEmptyUri(R.drawable.default_userinco)
				.showImageOnFail(R.drawable.default_userinco)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 2;
		defaultImg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_userinco, option);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		WorkBook workbook = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.home_released_itme,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_stu_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_face_contact = (CircularImageView) convertView
					.findViewById(R.id.iv_face_contact);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		List<Student> studentList = workbook.getStuList();

		loadImageSyn(holder.iv_face_contact, studentList);

		// Each name is prepended with a trailing 、 and the last character is then cut. For
		// students A and B the loop gives "B、A、" and the result is "B、A", in reverse list order.
		if (studentList != null && studentList.size() >= 1) {
			String names = "";
			for (Student wb : workbook.getStuList()) {
				names = wb.getStuName() + "、" + names;
			}
			names = names.substring(0, names.length() - 1);
			holder.name.setMaxEms(9);
			holder.name.setText(names);
		}
		// Codes 0 (draft) and 2 (rejected) show the badge with a blue or red background. Codes 1
		// and 3 set the text but hide the badge. Any other value leaves the badge as the recycled
		// row had it.
		if ("0".equals(workbook.getState())) {
			holder.tv_state.setText("草稿");
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state
					.setBackgroundResource(R.drawable.homecontact_blue_bg);
		} else if ("1".equals(workbook.getState())) {
			holder.tv_state.setText("待审核");
			holder.tv_state.setVisibility(View.GONE);
		} else if ("2".equals(workbook.getState())) {
			holder.tv_state.setText("未通过");
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setBackgroundResource(R.drawable.homecontact_red_bg);
		} else if ("3".equals(workbook.getState())) {
			holder.tv_state.setText("已发布");
			holder.tv_state.setVisibility(View.GONE);
		}

		if (workbook.getCreateDate() != null
				&& !workbook.getCreateDate().equals("")) {
			holder.time.setText(DateFormateUtil.dateFormatFromMsYMD(workbook
					.getCreateDate()));
		}
		return convertView;
	}

	/**
	 * Synchronized on the adapter. The listeners capture maps and lists local to each call, so one
	 * row's loads never share state with another row's.
	 */
	private synchronized void loadImageSyn(final CircularImageView avatar,
			final List<Student> memberList) {

		// Marks the view with the list it currently shows, so loads for an earlier list are ignored.
		avatar.setTag(memberList);

		if (memberList == null) {
			return;
		}

		final ImageSize imageSize = new ImageSize(100, 100);
		if (memberList != null && memberList.size() > 0) {

			final Map<String, Bitmap> mBmps = new HashMap<String, Bitmap>();
			final ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
			final List<String> imageUrlList = new ArrayList<String>();

			final CircularImageView groupHead = avatar;
			int num = memberList.size();
			// At most five members contribute. A placeholder is added for each of those slots even
			// when the member is null, but only non-null members add a URL.
			if (num >= 5) {
				num = 5;
			}

			ArrayList<Bitmap> defaultList = new ArrayList<Bitmap>();

			for (int m = 0; m < num; m++) {
				Student member = memberList.get(m);

				if (member != null) {
					imageUrlList.add(member.getStuPicture());
				}

				defaultList.add(defaultImg);
			}

			avatar.setImageBitmaps(defaultList);

			for (String heaUrl : imageUrlList) {

				ImageLoader.getInstance().loadImage(heaUrl, imageSize, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								// The tag is compared by reference, so once the view is rebound to
								// another list object this result is discarded, even if that list
								// has equal contents.
								if (groupHead.getTag() != memberList) {
									return;
								}

								if (loadedImage == null) {
									mBmps.put(imageUri, defaultImg);

								} else {
									mBmps.put(imageUri, loadedImage);

								}

								// The display list is rebuilt in member order from whatever has
								// loaded so far. After the first of three loads finishes, the
								// avatar shows one bitmap rather than three.
								imageList.clear();

								for (String heaUrl : imageUrlList) {

									if (mBmps.get(heaUrl) != null) {

										imageList.add(mBmps.get(heaUrl));
									}

								}

								groupHead.setImageBitmaps(imageList);
							}
						});
			}
		}

	}

	private class ViewHolder {
		CircularImageView iv_face_contact;
		TextView name;
		TextView time;
		TextView tv_state;
	}

}
