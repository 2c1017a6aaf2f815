/*
 * Shows a grid of material thumbnails through Fresco and keeps one item marked as selected, drawn
 * with an orange background while the others are white. Items whose content type is "3" show their
 * getVideoFirstUrl image instead of their content. setSelectBg cannot select those items.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Material;

import java.util.List;

public class MyImageAdapter extends IBaseAdapter<Material> {

    private Context context;

    private LayoutInflater inflater;

    private String imageSize;


    public MyImageAdapter(Context context,List<Material> imgLists) {
        this.context = context;

        // The given items are added to mList, and the first one starts selected. The inflater and
        // thumbnail size are set only when a list is given.
        if (imgLists != null) {

            mList.clear();
            mList.addAll(imgLists);
            if (mList != null && !mList.isEmpty()) {
                mList.get(0).setSelect(true);
            }
            inflater = LayoutInflater.from(context);
            // Thumbnail edge in pixels as text, a quarter of the screen width: a width of 1080
            // gives "270". That value is used for both the width and the height of the scaled URL.
            imageSize = "" + GlobalConstant.screenW / 4;

        }
    }


    public void setSelectBg(int position) {
        // Positions past the end are ignored. Every other flag is cleared first, so only the
        // chosen item stays selected, and then the grid is redrawn.
        if (position < mList.size()) {
            Material bean = mList.get(position);
            if (!"3".equals(bean.getContentStype())) {
                for (Material material : mList) {
                    material.setSelect(false);
                }
                bean.setSelect(true);
                notifyDataSetChanged();
            }

        }
    }


    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_community_imageadapter, null);
            holder = new ViewHolder();
            holder.img_source = (SimpleDraweeView) convertView.findViewById(R.id.img_source);
            convertView.setTag(holder);
            // The placeholder and FOCUS_CROP scaling are set once, when the cell view is created.
            // Reused views keep them.
            FrecoFactory.getInstance(context)
                    .setDefaultHierarchy(
                            holder.img_source,
                            FrecoFactory.getInstance(context).getDefDrawable(
                                    R.drawable.temp_album2),
                            ScalingUtils.ScaleType.FOCUS_CROP);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        Material bean = mList.get(position);
        String url = bean.getContent();
        if ("3".equals(bean.getContentStype())) {
            url = bean.getVideoFirstUrl();
        }
        FrecoFactory
                .getInstance(context)
                .disPlay(holder.img_source,
                        Uri.parse(ImageUtils.getScaleURL(url, imageSize, imageSize)));

        if (bean.isSelect()) {
            convertView.setBackgroundColor(Color.parseColor("#ffa000"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    class ViewHolder {
        public SimpleDraweeView img_source;
    }


}
