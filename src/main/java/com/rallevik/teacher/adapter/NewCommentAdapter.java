/*
 * Binds reviews to reused rows showing the reviewer's avatar, name, text, formatted time and the
 * review's material image. Both images load with the same options, built around the empty-photo
 * drawable.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Material;
import com.rallevik.teacher.bean.Review;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

public class NewCommentAdapter extends IBaseAdapter<Review> {

	private Context context;
	protected DisplayImageOptions options;

	public NewCommentAdapter(Activity context, List<Review> list) {

		this.context = context;
		// The inherited mList is cleared and then filled from the given list, which must not be
		// null.
		mList.clear();
		mList.addAll(list);

		options = ImageUtils.getDisplayImageOptions(R.drawable.empty_photo);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		Review review = mList.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.classshow_comment_item, null);
			holder = new ViewHolder();

			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.img_touxiang);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_material = (ImageView) convertView.findViewById(R.id.img_material);
			convertView.setTag(holder);
		}

		// The avatar is requested on every bind, even for a null picture, so each row's request
		// always targets its current review.
		ImageLoader.getInstance().displayImage(review.getPicture(), holder.touxiang, options);

		// Null fields are shown as empty text, so a recycled row does not keep the previous review's
		// value for that field.
		if (review.getName() != null) {
			holder.tv_name.setText(review.getName());
		} else {
			holder.tv_name.setText("");
		}

		if (review.getContent() != null) {
			holder.tv_content.setText(review.getContent());
		} else {
			holder.tv_content.setText("");
		}

		if (review.getCreateDate() != null) {
			holder.tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(review.getCreateDate()));
		} else {
			holder.tv_time.setText("");
		}

		// Every review must carry a material, and the material's content string is used as the
		// image URL.
		Material bean = review.getMaterial();
		String url = bean.getContent();
		ImageLoader.getInstance().displayImage(url, holder.img_material, options);

		return convertView;
	}

	static class ViewHolder {
		CircleImageView touxiang;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		ImageView img_material;
	}

}
