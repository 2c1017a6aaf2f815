/*
 * Shows mList as pages, one zoomable view each. instantiateItem loads the large image, or the
 * low-resolution address when the large one is empty, and sends a tap to zoomInHome. Each page
 * view serves as its own key object. Every page is reported as changed, so a refresh rebuilds them
 * all.
 */
package com.kids.commonframe.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览适配器: 每页一个可缩放的 PhotoView, 单击回到列表
 */
public abstract class ImageAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public ImageAdapter(Context context) {
        mContext = context;
    }

    /** 大图地址 */
    public abstract String getImgUrl(int position);

    /** 点击大图时回到列表 */
    public abstract void zoomInHome(View targetView);

    /** 缩略图地址, 大图地址为空时使用 */
    public String getImglowResUri(int position) {
        return null;
    }

    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        String url = getImgUrl(position);
        // An empty or null large address falls back to getImglowResUri, which returns null unless
        // a subclass overrides it.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? getImglowResUri(position) : url, photoView);
        photoView.setOnViewTapListener((view, x, y) -> zoomInHome(view));
        // Added at full size so the picture can be zoomed across the whole pager.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match the two.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so replaced data is shown instead of stale pages.
        return POSITION_NONE;
    }
}
