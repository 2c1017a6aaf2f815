/*
 * Shows per-student attendance rows in one of three modes chosen by the type string passed in. "W"
 * and "M" use the week layout with a name and expected, attended and absent counts, each suffixed
 * with 人; "D" uses the day layout with a name and a status label. Every row also loads the
 * student's head image into a circular view with Universal Image Loader, using the options built
 * by initImageLoader. Row views are reused through a ViewHodler tag.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.teacher.R;
import com.rallevik.teacher.beans.Student;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

public class ClassAttendanceAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<Student> list ;
	private Context context;
	private String type;
	private int mWidth;
	private int mHeight;
	protected DisplayImageOptions options;
	/**
	 * Leaves list, context and type null; getCount then reports 0.
	 */
	public ClassAttendanceAdapter(){
		
	}
	public ClassAttendanceAdapter(Context context, List<Student> list,String type){
		this.context=context;
		this.list=list;
		this.type=type;
		mWidth = context.getWallpaperDesiredMinimumWidth();
		mHeight = context.getWallpaperDesiredMinimumHeight();
		initImageLoader(context);
	}
	
	/**
	 * Builds display options: default_userinco as the placeholder while loading, for an empty URI
	 * and on failure, with memory and disk caching, EXACTLY scaling, RGB_565 bitmaps and a 300 ms
	 * fade-in applied whether the image comes from network, disk or memory.
	 */
	private void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_userinco)
		.showImageForEmptyUri(R.drawable.default_userinco)
		.showImageOnFail(R.drawable.default_userinco)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300, true, true, true))
		.build();
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so the adapter can be used before a list is set.
		if(list!=null&&list.size()>0){
			return list.size();
		}else{
			return 0;
		}
		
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
		ViewHodler hodler=null;
		View view=convertView;
		// The layout is inflated once per new row and picked by type: W and M fill the same week
		// holder fields, D fills the day ones. type is the receiver of equals, so it must be
		// non-null.
		if(view==null){
			hodler=new ViewHodler();
			if(type.equals("W")&&!type.equals("")){
				view = LayoutInflater.from(context).inflate(R.layout.classattendan_item_week,null);
				hodler.CA_week_name = (TextView) view
						.findViewById(R.id.CA_week_name);
				hodler.CA_week_due = (TextView) view
						.findViewById(R.id.CA_week_due);
				hodler.CA_week_Actual = (TextView) view
						.findViewById(R.id.CA_week_Actual);
				hodler.CAnon_week_arrival = (TextView) view
						.findViewById(R.id.CAnon_week_arrival);
				hodler.image =(CircleImageView) view.findViewById(R.id.CAitem_week_imageview);
				view.setTag(hodler);
			}
			if(type.equals("D")&&!type.equals("")){
				view = LayoutInflater.from(context).inflate(R.layout.classattendan_item_day,null);
				hodler.CA_day_name = (TextView) view
						.findViewById(R.id.CA_day_name);
				hodler.CA_day_state = (TextView) view
						.findViewById(R.id.CA_day_state);
				hodler.image =(CircleImageView) view.findViewById(R.id.CAitem_day_imageview);
				view.setTag(hodler);
			}
			if(type.equals("M")&&!type.equals("")){
				view = LayoutInflater.from(context).inflate(R.layout.classattendan_item_week,null);
				hodler.CA_week_name = (TextView) view
						.findViewById(R.id.CA_week_name);
				hodler.CA_week_due = (TextView) view
						.findViewById(R.id.CA_week_due);
				hodler.CA_week_Actual = (TextView) view
						.findViewById(R.id.CA_week_Actual);
				hodler.CAnon_week_arrival = (TextView) view
						.findViewById(R.id.CAnon_week_arrival);
				hodler.image =(CircleImageView) view.findViewById(R.id.CAitem_week_imageview);
				view.setTag(hodler);
			}
		}else{
			hodler=(ViewHodler) view.getTag();
		}
		
			// The bound data matches the layout inflated above because type is fixed for the
			// adapter's lifetime, so every row uses the same layout.
			Student student=list.get(position);
			Log.i("qqq", student.toString()+"111111");
			if(type.equals("W")&&!type.equals("")){
				hodler.CA_week_name.setText(student.getStuName());
				// Counts are concatenated with 人, so a count of 30 shows as "30人".
				hodler.CA_week_due.setText(student.getStuTotal()+"人");
				hodler.CA_week_Actual.setText(student.getStuAttendanceTotal()+"人");
				hodler.CAnon_week_arrival.setText(student.getStuAbsenceTotal()+"人");
				imageLoader.displayImage(student.getHeadImg(), hodler.image, options);
			}
			if(type.equals("D")&&!type.equals("")){
				// State codes map to labels: "1" arrived, "2" sick leave, "3" left, "4" absent,
				// "5" personal leave; other codes set no text.
				if(student.getStuState().equals("1")){
					hodler.CA_day_state.setText("已到");
				}
				if(student.getStuState().equals("2")){
					hodler.CA_day_state.setText("病假");
				}
				if(student.getStuState().equals("4")){
					hodler.CA_day_state.setText("缺勤");
				}
				if(student.getStuState().equals("5")){
					hodler.CA_day_state.setText("事假");
				}
				if(student.getStuState().equals("3")){
					hodler.CA_day_state.setText("出园");
				}
				hodler.CA_day_name.setText(student.getStuName());
				imageLoader.displayImage(student.getHeadImg(), hodler.image, options);
			}
			if(type.equals("M")&&!type.equals("")){
				// Month rows fill the week layout exactly as W rows do.
				hodler.CA_week_name.setText(student.getStuName());
				hodler.CA_week_due.setText(student.getStuTotal()+"人");
				hodler.CA_week_Actual.setText(student.getStuAttendanceTotal()+"人");
				hodler.CAnon_week_arrival.setText(student.getStuAbsenceTotal()+"人");
				imageLoader.displayImage(student.getHeadImg(), hodler.image, options);
			}
		return view;
	}

	class ViewHodler{
		TextView CA_week_name,CA_week_due,CA_week_Actual,CAnon_week_arrival,CA_day_name,CA_day_state;
		CircleImageView image;
	}

}
