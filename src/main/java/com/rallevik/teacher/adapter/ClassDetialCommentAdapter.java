/*
 * Renders review rows, each with avatar, name, text and formatted time, and records the highest
 * numeric review ID seen for the current student person in SharedPreferences. As each row is
 * built, getExView refreshes StuPersonId from the application's current person and compares the
 * row's ID with the stored one. When the row's ID is larger it calls saveLastReviewId, so the
 * stored mark only moves upward as rows are displayed.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.utils.CheckNo;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.widget.CircleImageView;

public class ClassDetialCommentAdapter extends IBaseAdapter<Review> {

	private Context context;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Suffix of the preference key. It stays null until a row is built while the user has at least
	 * one student, and no mark is saved before then.
	 */
	private String StuPersonId;

	public ClassDetialCommentAdapter(Context context) {
		this.context = context;
	}

	public void saveLastReviewId(String lastReviewId) {
		SharedPreferences sp = context.getSharedPreferences("commentLastReviewId", 0);
		SharedPreferences.Editor editor = sp.edit();
		// Without a person ID the key would not point to any student, so nothing is written.
		if (StuPersonId==null||"".equals(StuPersonId)) {
			return;
		}

		editor.putString("lastReviewId" + StuPersonId, lastReviewId);

		editor.commit();
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		if ((GlobleApplication.getInstance().user != null && GlobleApplication.getInstance().user.getStudentList() != null && GlobleApplication
				.getInstance().user.getStudentList().size() > 0)) {
			StuPersonId = GlobleApplication.getInstance().person.getPersonId();
		}
		Review review = mList.get(position);

		// A new view is inflated for every row and convertView is ignored, so a field skipped
		// below for a null value shows the layout's default rather than another review's data.
		View view = View.inflate(context, R.layout.classshow_commentdetial_item, null);

		CircleImageView touxiang = (CircleImageView) view.findViewById(R.id.img_touxiang);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

		SharedPreferences sp = context.getSharedPreferences("commentLastReviewId", 0);
		String lastReviewId = sp.getString("lastReviewId" + StuPersonId, "0");
		// Example: with "12" stored, row ID "15" saves "15", while row ID "9" or "abc" leaves
		// "12". When nothing is stored, the default "0" means any positive numeric ID gets saved.
		if (review.getReviewId()!=null&&CheckNo.isNumeric(review.getReviewId()) && Integer.parseInt(review.getReviewId()) > Integer.parseInt(lastReviewId)) {
			saveLastReviewId(review.getReviewId());
		}

		if (review.getPicture() != null) {
			imageLoader.displayImage(review.getPicture(), touxiang);
		}else {
			touxiang.setImageResource(R.drawable.teacher_head_icon);
		}

		if (review.getName() != null) {
			tv_name.setText(review.getName());
		}

		if (review.getContent() != null) {
			tv_content.setText(review.getContent());
		}

		if (review.getCreateDate() != null) {
			tv_time.setText(DateFormateUtil
					.InfoClassShowdateFormat(review.getCreateDate()));
		}

		return view;

	}

}
