/*
 * Backs a grid of class students, each cell showing a picture loaded with one shared set of
 * display options, the student's name and a badge for the attendance state. setmStudentList
 * replaces the list and redraws the grid, and ClearList empties the list in place. A null list
 * counts as empty.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.List;

/**
 * 班级 学生信息
 */
public class MyClassGVAdapter extends BaseAdapter {
    private List<StuInfo> mStudentList;
    private Context mContext;
    /**
     * Holds the holder of the cell currently being bound. It is reassigned on every getView call
     * and carries no state between calls.
     */
    private MyClassGVAdapter.GViewHolder gViewHolder = null;
    protected DisplayImageOptions options;

    public MyClassGVAdapter(Context context, List<StuInfo> mlist) {
        this.mStudentList = mlist;
        this.mContext = context;

        // Every image shows the same default avatar while loading, for a missing URI and on
        // failure. Images are cached in memory and on disk, decoded in RGB_565 and scaled exactly
        // to the view.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_userinco)
                .showImageForEmptyUri(R.drawable.default_userinco) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_userinco) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }
    /**
     * Clears the list object in place, which may be the one the caller passed in. It does not
     * notify the grid, so old cells stay on screen until notifyDataSetChanged is called.
     */
    public void ClearList(){
        if(mStudentList!=null){
            mStudentList.clear();
        }
    }
    @Override
    public int getCount() {

        // Prints the size to standard output on every call.
        System.out.println(
                "studentListSize"+(mStudentList == null ? 0 : mStudentList.size())
        );
        return mStudentList == null ? 0 : mStudentList.size();
    }

    public void setmStudentList(List<StuInfo> mStudentList) {
        this.mStudentList = mStudentList;
        notifyDataSetChanged();
    }

    @Override
    public StuInfo getItem(int position) {
        return mStudentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            gViewHolder = new MyClassGVAdapter.GViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.myclass_gv_item, null);
            gViewHolder.mCircleImageView = (CircleImageView) view
                    .findViewById(R.id.myclass_gv_item_img);
            gViewHolder.mStuState = (ImageView) view
                    .findViewById(R.id.myclass_gv_item_state);
            gViewHolder.mStuName = (TextView) view
                    .findViewById(R.id.myclass_gv_item_name);
            view.setTag(gViewHolder);
        } else {
            gViewHolder = (MyClassGVAdapter.GViewHolder) view.getTag();
        }
        StuInfo cStuInfo = mStudentList.get(position);
        ImageLoader.getInstance().displayImage(cStuInfo.getPicture(),gViewHolder.mCircleImageView,options);

        gViewHolder.mStuName.setText(cStuInfo.getName());
        int mState = cStuInfo.getAttenceState();
        // Attendance codes 1, 3, 2 and 5 select the income, leave, sick and absence badges. Any
        // other code sets no image, so a recycled cell keeps its previous badge.
        if (mState == 1) {
            gViewHolder.mStuState.setImageResource(R.drawable.badge_income);
        } else if (mState == 3) {
            gViewHolder.mStuState.setImageResource(R.drawable.badge_leave);
        }else if (mState == 2) {
            gViewHolder.mStuState.setImageResource(R.drawable.badge_sick);
        }else if (mState == 5) {
            gViewHolder.mStuState.setImageResource(R.drawable.badge_absence);
        }

        return view;
    }

    static class GViewHolder {
        CircleImageView mCircleImageView;
        ImageView mStuState;
        TextView mStuName;
    }
}
