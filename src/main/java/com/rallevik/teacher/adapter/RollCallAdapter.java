/*
 * Binds a roll-call grid of students, showing photo, name, temperature, attendance badge and a
 * selection border. Tapping a photo flips the student's selected flag, redraws that cell's border
 * and keeps per-attendance-state counters of selected students. It then asks the owning
 * RollcallActivity to refresh its buttons, which read those counters through the getters. Tapping
 * the picture icon opens SelectImageActivity with the student's attendance picture URLs.
 */
package com.rallevik.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.config.GlobalConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.RollcallActivity;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.commun.SelectImageActivity;
import com.rallevik.teacher.rollcall.bean.AttendPic;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RollCallAdapter extends BaseAdapter {
	private Context mContext;
	private List<StuInfo> mStuInfoList;
	/**
	 * One holder shared by all bindings; getView reassigns it on every call, so it is valid only
	 * during that call.
	 */
	private GViewHolder gViewHolder = null;
	private GridView gv;

	/**
	 * Reused for every picture tap: it is cleared and refilled before each launch.
	 */
	private ArrayList<String> headPicList = new ArrayList<String>();
	
	/**
	 * Count of selected students over states 0, 1, 2, 3 and 5; each of these also moves exactly
	 * one per-state counter below.
	 */
	private int cnt_sel_all = 0;
	private int cnt_sel_default = 0;
	private int cnt_sel_enter = 0;
	private int cnt_sel_leave = 0;
	private int cnt_sel_sick = 0;
	/**
	 * Selected students in state 5.
	 */
	private int cnt_sel_matter = 0;
	/**
	 * Position of the last tapped photo, set by updateOnClickItem whether or not the row is
	 * visible.
	 */
	private int index = 0;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCnt_sel_all() {
		return cnt_sel_all;
	}

	public void setCnt_sel_all(int cnt_sel_all) {
		this.cnt_sel_all = cnt_sel_all;
	}

	public int getCnt_sel_default() {
		return cnt_sel_default;
	}

	public void setCnt_sel_default(int cnt_sel_default) {
		this.cnt_sel_default = cnt_sel_default;
	}

	public int getCnt_sel_enter() {
		return cnt_sel_enter;
	}

	public void setCnt_sel_enter(int cnt_sel_enter) {
		this.cnt_sel_enter = cnt_sel_enter;
	}

	public int getCnt_sel_leave() {
		return cnt_sel_leave;
	}

	public void setCnt_sel_leave(int cnt_sel_leave) {
		this.cnt_sel_leave = cnt_sel_leave;
	}

	public int getCnt_sel_sick() {
		return cnt_sel_sick;
	}

	public void setCnt_sel_sick(int cnt_sel_sick) {
		this.cnt_sel_sick = cnt_sel_sick;
	}

	public int getCnt_sel_matter() {
		return cnt_sel_matter;
	}

	public void setCnt_sel_matter(int cnt_sel_matter) {
		this.cnt_sel_matter = cnt_sel_matter;
	}
	
	/**
	 * Zeroes the six counters but leaves index unchanged; selected flags on the students are not
	 * touched.
	 */
	public void resetStatusCnt() {
		cnt_sel_all = 0;
		cnt_sel_default = 0;
		cnt_sel_enter = 0;
		cnt_sel_leave = 0;
		cnt_sel_sick = 0;
		cnt_sel_matter = 0;
	}
	
	/**
	 * Clears the list object held by reference, which is the same list the caller passed in.
	 */
	public void ClearList() {
		this.mStuInfoList.clear();
	}
	@Override
	public int getCount() {
		return mStuInfoList.size();
	}

	/**
	 * Replaces the list reference (no copy) and redraws; the counters are not recomputed.
	 */
	public void setmStudentList(List<StuInfo> mStudentList) {
		this.mStuInfoList = mStudentList;
		this.notifyDataSetChanged();
	}
	

	@Override
	public Object getItem(int position) {
		return mStuInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Photo frame height, computed once in the constructor.
	 */
	private int itemHeight;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			gViewHolder = new GViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.rollcall_student_item, null);
			gViewHolder.touxiang = (CircleImageView) view
					.findViewById(R.id.img_touxiang);
			
			gViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			gViewHolder.tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
			gViewHolder.headPic =  (ImageView) view.findViewById(R.id.iv_head_icon_pic);
			
			gViewHolder.cir_student_status = (ImageView) view
					.findViewById(R.id.cir_student_status);
			gViewHolder.cir_cirle_status = (FrameLayout) view
					.findViewById(R.id.cir_cirle_status);
			gViewHolder.selectFlag = view.findViewById(R.id.selectFlag);
			
			// Applied only on first inflation; recycled views keep it.
			gViewHolder.cir_cirle_status.getLayoutParams().height = itemHeight;
			
			
			view.setTag(gViewHolder);
		} else {
			gViewHolder = (GViewHolder) view.getTag();
		}
		
		final StuInfo cStuInfo = mStuInfoList.get(position);
		
		// The picture icon is shown only for a non-null, non-empty list, which is what lets the
		// tap handler below iterate without a null check.
		if(cStuInfo.getAttendPicList()!=null&&cStuInfo.getAttendPicList().size()>0){
			gViewHolder.headPic.setVisibility(View.VISIBLE);
		}else{
			gViewHolder.headPic.setVisibility(View.GONE);
		}
		
		if(cStuInfo.getTemperature()!=null){
			int redColor = mContext.getResources().getColor(R.color.red);
			int greenColor = mContext.getResources().getColor(R.color.green);
		    gViewHolder.tv_temperature.setText("体温："+cStuInfo.getTemperature()+"℃");
		    // Temperature state 1 is drawn green; any other state, including unset values, is red.
		    if(1==cStuInfo.getTempState()){
		    	gViewHolder.tv_temperature.setTextColor(greenColor);
		    }else{
		    	gViewHolder.tv_temperature.setTextColor(redColor);
		    }
		}else{
			gViewHolder.tv_temperature.setText("");
		}
		
		// Rebinds the border from the model, since a recycled view may carry another student's
		// border.
		if(cStuInfo.isSelected()) {
			gViewHolder.selectFlag.setBackgroundResource(R.drawable.border_green);
		} else {
			gViewHolder.selectFlag.setBackgroundResource(R.drawable.border_white);
		}

		ImageLoader.getInstance().displayImage(cStuInfo.getPicture(), gViewHolder.touxiang,
				options);
		// Throws NullPointerException if the name is null, because ToDBC calls toCharArray on it.
		String name = ToDBC(cStuInfo.getName());
		gViewHolder.tv_name.setText(name);
		int mState = cStuInfo.getAttenceState();
		// States 1, 2, 3 and 5 have their own badges; 0, 4 and any other value share the same
		// default drawable.
		if (mState == 1) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.badge_income);
			
		} else if(mState== 3) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.badge_leave);
			
		} else if(mState== 2) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.badge_sick);
			
		} else if (mState== 4) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.dianming);
		}else if (mState == 5) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.badge_absence);
		}else if (mState == 0) {
			gViewHolder.cir_student_status.setImageResource(R.drawable.dianming);
		} else {
			gViewHolder.cir_student_status.setImageResource(R.drawable.dianming);
		}
		
		// Captures this row's student and position; the listener is replaced on each bind, so a
		// recycled view acts on the student it now shows.
		gViewHolder.touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateOnClickItem(gv, cStuInfo, position);
			}
		});
		gViewHolder.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headPicList.clear();
				for (AttendPic attendPic : cStuInfo.getAttendPicList()) {
					headPicList.add(attendPic.getAttendPicUrl());
				}
				Intent intent = new Intent(mContext, SelectImageActivity.class);
				intent.putStringArrayListExtra("imageList", headPicList);
				// Logs only the number of URLs being passed.
				Log.i(">>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<",headPicList.size()+"");
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	protected DisplayImageOptions options;

	static class GViewHolder {
		FrameLayout cir_cirle_status;
		ImageView cir_student_status;
		CircleImageView touxiang;
		TextView tv_name;
		ImageView headPic;
		TextView tv_temperature;
		View selectFlag;
	}

	/**
	 * The Activity must be a RollcallActivity, because updateOnClickItem casts mContext to it.
	 */
	public RollCallAdapter(Activity context, List<StuInfo> list, GridView gv) {
		mContext = context;
		mStuInfoList = list;
		this.gv = gv;

		int spacing = (int) mContext.getResources().getDimension(R.dimen.verticalSpacingN);
		// Four columns with four spacings removed, e.g. screen 1080 and spacing 12 give (1080 -
		// 48) / 4 = 258.
		itemHeight = (GlobalConstant.screenW - spacing * 4) / 4;
		
		resetStatusCnt();
		
		// Same placeholder while loading, for an empty URI and on failure; images are cached on
		// disk and in memory and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_userinco)
		.showImageForEmptyUri(R.drawable.default_userinco)
		.showImageOnFail(R.drawable.default_userinco)
		.cacheOnDisk(true).cacheInMemory(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}
	
	/**
	 * Toggles the selection, then updates the on-screen cell and the counters only if the row lies
	 * within the grid's visible range.
	 */
	private void updateOnClickItem(GridView mGridView, StuInfo cStuInfo,	int position) {
		index = position;
		cStuInfo.setSelected(!cStuInfo.isSelected());
		int firstVisiblePosition = mGridView.getFirstVisiblePosition();
		int lastVisiblePosition = mGridView.getLastVisiblePosition();
		// An off-screen row has no child view; the flag has already flipped but no counter or
		// button refresh happens.
		if (position < firstVisiblePosition||position >lastVisiblePosition) {
			return;
		}

		// Grid children are indexed from the first visible row, e.g. position 10 with first
		// visible 8 is child 2.
		View view = mGridView.getChildAt(position - firstVisiblePosition);
		if (view.getTag() instanceof GViewHolder) {
			GViewHolder vh = (GViewHolder) view.getTag();
			if(cStuInfo.isSelected()) {
				vh.selectFlag.setBackgroundResource(R.drawable.border_green);
			} else {
				vh.selectFlag.setBackgroundResource(R.drawable.border_white);
			}
			//0为默认状态，未点名的状态
			if (0==cStuInfo.getAttenceState()) {
				if (cStuInfo.isSelected()) {
					cnt_sel_default = cnt_sel_default + 1;
					cnt_sel_all = cnt_sel_all + 1;
				} else {
					cnt_sel_default = cnt_sel_default - 1;
					cnt_sel_all = cnt_sel_all - 1;
				}
			}
			//1入园
			if (1==cStuInfo.getAttenceState()) {
				if (cStuInfo.isSelected()) {
					cnt_sel_enter = cnt_sel_enter + 1;
					cnt_sel_all = cnt_sel_all + 1;
				} else {
					cnt_sel_enter = cnt_sel_enter - 1;
					cnt_sel_all = cnt_sel_all - 1;
				}
			}
			//2生病
			if (2==cStuInfo.getAttenceState()) {
				if (cStuInfo.isSelected()) {
					cnt_sel_sick = cnt_sel_sick + 1;
					cnt_sel_all = cnt_sel_all + 1;
				} else {
					cnt_sel_sick = cnt_sel_sick - 1;
					cnt_sel_all = cnt_sel_all - 1;
				}
			}
			//3事假
			if (3==cStuInfo.getAttenceState()) {
				if (cStuInfo.isSelected()) {
					cnt_sel_leave = cnt_sel_leave + 1;
					cnt_sel_all = cnt_sel_all + 1;
				} else {
					cnt_sel_leave = cnt_sel_leave - 1;
					cnt_sel_all = cnt_sel_all - 1;
				}
			}
			//5缺勤
			if (5==cStuInfo.getAttenceState()) {
				if (cStuInfo.isSelected()) {
					cnt_sel_matter = cnt_sel_matter + 1;
					cnt_sel_all = cnt_sel_all + 1;
				} else {
					cnt_sel_matter = cnt_sel_matter - 1;
					cnt_sel_all = cnt_sel_all - 1;
				}
			}
			// Refreshes run only after the counters are updated, so the activity reads the new
			// values.
			RollcallActivity act = (RollcallActivity) mContext;
			act.updateActionBtnStatus();
			act.updateRadioBtnStatus();
		}
	}
	
	/**
	 * Uses the Unicode full-width forms: character 12288 becomes a space, and characters 65281 to
	 * 65374 move down by 65248 to ASCII 33 to 126, e.g. 65313 becomes 65 ('A'); all other
	 * characters are kept.
	 */
	public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
