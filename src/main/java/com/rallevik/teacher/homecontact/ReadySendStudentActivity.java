/*
 * Shows the students a message has already been sent to, as a grid of avatars and names under a
 * total count. onCreate reads the student list from the launching intent, writes the count, builds
 * one set of image-loading options, and then gives the list to StudentAdapter. Each grid cell
 * loads its student's picture with those shared options. The title-bar back control closes the
 * screen.
 */
package com.rallevik.teacher.homecontact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.Student;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReadySendStudentActivity extends BaseActivity {
	@ViewInject(R.id.gridView)
	private GridView gridView;
	//组件id
	@ViewInject(R.id.countSize)
	private TextView countSize;
	//UIL配置项
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_ready_sendlist);
		setTitleText(true, "已发送宝宝");
		setTitleLeftIcon(true, R.drawable.back_btn);
		//已发送的宝宝
		List<Student> studentList = (ArrayList<Student>)getIntent().getSerializableExtra("studentList");
		countSize.setText("共"+studentList.size()+"位宝宝");
		//UIL初始化配置项
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_userinco)  //url爲空会显示该图片，自己放在drawable里面的  
		.showImageOnFail(R.drawable.default_userinco)       //加载图片出现问题，会显示该图片  
		.showImageOnLoading(R.drawable.default_userinco)    //在ImageView加载过程中显示图片
		.resetViewBeforeLoading(true)                       //加载图片之前重置ImageView  
		.cacheOnDisk(true)                                  //cache to SD driver  
		.cacheInMemory(true)                                //cache to memory
		.imageScaleType(ImageScaleType.EXACTLY)  
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)   //缩放相关设置，直译这个单词，缩放精确和拉伸  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();
		// options is built before the adapter is attached because getExView reads this field for
		// every cell.
		StudentAdapter adapter = new StudentAdapter();
		gridView.setAdapter(adapter);
		adapter.setData(studentList);
	}

	/**
	 * xUtils binds this to the title bar's left area, so tapping it closes the activity.
	 */
	@OnClick(R.id.titleLeftLinear)
	public void doBack(View v){
		finish();
	}

	//发送学生适配器
	private class StudentAdapter extends IBaseAdapter<Student>{

		class ViewHolder{
			@ViewInject(R.id.studentHead)
			CircleImageView studentHead;
			@ViewInject(R.id.studentName)
			TextView studentName;
		}
		private LayoutInflater inflater = LayoutInflater.from(ReadySendStudentActivity.this.mContext);
		private int itemHeight ;
		public StudentAdapter(){
			int spaceWidth = (int) ReadySendStudentActivity.this.mContext.getResources().getDimension(R.dimen.verticalSpacingN);
			// Removes five spacing gaps from the screen width and splits the rest four ways. For
			// example, with screenW 1080 and spacing 20, the result is (1080 - 100) / 4 = 245 px,
			// which is used as the avatar height.
			itemHeight = (GlobalConstant.screenW - (spaceWidth * 5))/4;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The avatar height is set only when a cell is inflated, so recycled cells keep it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ready_send, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder,convertView);
				convertView.setTag(viewHolder);
				//宽度＝高度
				viewHolder.studentHead.getLayoutParams().height = itemHeight;
			} else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			//赋值
			Student bean = mList.get(position);
			viewHolder.studentName.setText(bean.getStuName());
			// The options show the default avatar while loading, on failure or for an empty URL,
			// and they reset the view first, so a recycled cell never shows the previous student's
			// picture.
			ImageLoader.getInstance().displayImage(bean.getStuPicture(), viewHolder.studentHead, options);
			return convertView;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
