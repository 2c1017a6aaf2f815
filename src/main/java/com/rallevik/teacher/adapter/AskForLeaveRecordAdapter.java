/*
 * Renders leave-request records as list rows showing the student's photo, name and leave date.
 * Items come from the mList held by IBaseAdapter, and getExView reuses row views through a
 * ViewHolder stored as the view's tag. Photos are loaded through FrecoFactory.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.entity.action.AskForLeaveRecordEntity;

public class AskForLeaveRecordAdapter extends IBaseAdapter<AskForLeaveRecordEntity.DataBean> {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private Context context;

    public AskForLeaveRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Position must be within the bounds of mList.
        AskForLeaveRecordEntity.DataBean item = mList.get(position);
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_ask_for_leave_record, null);
            holder.mIvPersonImg = (SimpleDraweeView) convertView.findViewById(R.id.iv_person_img);
            holder.mTvStuName = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // All three fields are set on every call, because a recycled row still shows the previous
        // item's photo and text.
        FrecoFactory.getInstance(context).disPlay(holder.mIvPersonImg, item.getStuPic());
        holder.mTvStuName.setText(item.getStuName());
        // The prefix reads "leave date: ".
        holder.mTvTime.setText("请假日期: " + item.getOffDate());
        return convertView;
    }

    /**
     * Stores Universal Image Loader options in options: default_userinco as the placeholder while
     * loading, for an empty URI and on failure, with memory and disk caching, EXACTLY scaling and
     * RGB_565 bitmaps.
     */
    private void initImageLoader(Context context) {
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
                .build();
    }

    private class ViewHolder {
        TextView mTvStuName;
        TextView mTvTime;
        SimpleDraweeView mIvPersonImg;
    }
}
