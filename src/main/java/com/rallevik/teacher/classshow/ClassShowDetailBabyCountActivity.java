/*
 * Shows which children a sent class circle post went to. onCreate reads the post id from the
 * intent, requests the child list for the current teacher, and attaches an empty grid adapter.
 * onSuccess later fills that adapter and the count label. Each grid cell shows a child's name and
 * a photo whose height comes from the screen width.
 */
package com.rallevik.teacher.classshow;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.ClassshowDetailBabyCountResponse;
import com.rallevik.teacher.newbeans.Student;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

/*
 * 已经发送的班级圈信息里面，点击发送宝宝数量，进入详情界面，显示已发送的宝宝
 */
public class ClassShowDetailBabyCountActivity extends NetWorkActivity {

	/**
	 * This is the only request the screen sends, so onSuccess does not check where.
	 */
	private static final int REQUEST_BABYCOUNT = 0x00;// 班级圈详情页面发送已发送宝宝列表

	@ViewInject(R.id.countSize)
	private TextView countSize;
	@ViewInject(R.id.gridView)
	private GridView gridView;
	private StudentAdapter adapter;
	private DisplayImageOptions options;
	private String activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classshow_detail_baby_count);
		setTitleText(true, "已发送宝宝列表详情页");
		setTitleLeftIcon(true, R.drawable.back_btn);

		// Passed straight into the request, so callers must supply it under the key activityId.
		activityId = getIntent().getStringExtra("activityId");

		// 头像设置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_userinco)
				.showImageOnFail(R.drawable.default_userinco)
				.showImageOnLoading(R.drawable.default_userinco)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// PersonRole is sent as the fixed value 1 alongside the current person id.
		sendConnection("KJ020026", new String[] { "ActivityId",
				"PersonId", "PersonRole" }, new String[] { activityId,
				GlobleApplication.getInstance().personId, "1" },
				REQUEST_BABYCOUNT, true,
				ClassshowDetailBabyCountResponse.class);
		
		adapter = new StudentAdapter();
		gridView.setAdapter(adapter);

	}

	@OnClick(R.id.title_iv_back)
	public void OnBack(View v) {
		finish();
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		ClassshowDetailBabyCountResponse classshowDetailBabyCountResponse = (ClassshowDetailBabyCountResponse) result;
		if (classshowDetailBabyCountResponse != null) {
			List<Student> stuList = classshowDetailBabyCountResponse
					.getStuList();
			// A null or empty list leaves the grid empty and the count label unchanged.
			if (stuList != null && stuList.size() > 0) {
				adapter.setData(stuList);
				countSize.setText("共" + stuList.size() + "位宝宝");
			}
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
	}

	private class StudentAdapter extends IBaseAdapter<Student> {

		private LayoutInflater inflater;
		private int itemHeight;

		public StudentAdapter() {
			inflater = LayoutInflater.from(mContext);
			int spacing = (int) mContext.getResources().getDimension(
					R.dimen.verticalSpacingN);
			// Four columns with five gaps: a 1080-pixel screen and 20-pixel spacing give (1080 -
			// 100) / 4 = 245 pixels per photo.
			itemHeight = (GlobalConstant.screenW - 5 * spacing) / 4;
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ready_send, null);
				holder = new ViewHolder();
				// Binds the holder's annotated fields to this row's views; the height below is set
				// only at inflation because recycled views keep it.
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.studentHead.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Student bean = mList.get(position);

			holder.studentName.setText(bean.getStuName());
			// The URL comes straight from the student record; the options supply the default
			// avatar when it is empty or fails to load.
			ImageLoader.getInstance().displayImage(bean.getStuPicture(),
					holder.studentHead, options);

			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.studentHead)
			CircleImageView studentHead;
			@ViewInject(R.id.studentName)
			TextView studentName;
		}
	}

}
