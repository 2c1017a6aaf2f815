/*
 * Shows a grid of local pictures, each with a checkbox, and lets the user pick at most nine of
 * them. The selection lives on each PicTake item in the inherited list mList, so getSelectCount
 * scans that list and getExView both draws and changes it. Each cell is square, a quarter of the
 * screen width, and its picture is requested from NativeImageLoader at that size.
 */
package com.rallevik.teacher.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.kids.commonframe.base.util.ToastUtil;

public class PictureSelectAdapter extends IBaseAdapter<PicTake>{

    private LayoutInflater mInflater;
    private Activity context;
    private int itemHeight;
    
    public PictureSelectAdapter(Activity context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Cell side in pixels, e.g. a 1080-wide screen gives 270; the same value is used for the
        // image height and the loader's target size.
        itemHeight = GlobalConstant.screenW / 4;
    }

    /**
     * Counts the selected items by a full pass over mList on each call, so it always reflects the
     * current flags.
     */
    private int getSelectCount() {
        int count = 0;
        for (PicTake bean : mList) {
            if (bean.isSelect()) {
                count++;
            }
        }
        return count;
    }
    
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.photo_grid_item, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.picTakePic);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.picButton);
            convertView.setTag(holder);
            
            // Done only when a new cell is inflated; recycled cells keep the height set here.
            holder.iv_photo.getLayoutParams().height = itemHeight;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final PicTake bean = mList.get(position);
        // Final copy of the holder so the click listener can reach this cell's views.
        final ViewHolder clickHolder = holder;
        
        // The listener is set again on every bind, so a recycled checkbox acts on the item now
        // shown, not the one it was made for.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 8 selected means 9 are already picked, so a tenth is refused with a
                // toast while deselecting is still allowed.
                if (!bean.isSelect() && getSelectCount() > 8) {
                    ToastUtil.show(context, "最多添加9张图片");
                } else if (bean.isSelect()) {
                    clickHolder.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
                    clickHolder.iv_photo.setColorFilter(null);
                    bean.setSelect(false);
                } else {
                    clickHolder.checkBox.setImageResource(R.drawable.list_checkbox_check);
                    // The ARGB value darkens a selected picture; the filter is removed again on
                    // deselect.
                    clickHolder.iv_photo.setColorFilter(Color.parseColor("#90000000"));
                    bean.setSelect(true);
                }
            }
        });
        
        // Restores the checkbox and overlay from the model, because a recycled cell may still show
        // another item's state.
        if (bean.isSelect()) {
            holder.checkBox.setImageResource(R.drawable.list_checkbox_check);
            holder.iv_photo.setColorFilter(Color.parseColor("#90000000"));
        } else {
            holder.checkBox.setImageResource(R.drawable.list_checkbox_uncheck);
            holder.iv_photo.setColorFilter(null);
        }
        // 设置默认图片
        holder.iv_photo.setImageResource(R.drawable.friends_sends_pictures_no);

        // Clears the old bitmap of a recycled cell before asking for this row's picture at the
        // cell size.
        NativeImageLoader.getInstance(3, NativeImageLoader.Type.LIFO).loadImage(bean.getPicPath(), holder.iv_photo, itemHeight, itemHeight);
        return convertView;
    }
    
    class ViewHolder {
        ImageView iv_photo;
        ImageView checkBox;
    }
}
