/*
 * Lets code written for SimpleDraweeView load images through universal-image-loader. Each
 * getInstance call returns a new factory bound to its context. setDefaultHierarchy maps the drawee
 * scale type onto the view's ImageView scale type and shows the placeholder. Every disPlay
 * overload ends in the String version, which loads with one shared caching option set.
 */
package com.kids.commonframe.base.util.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * SimpleDraweeView 的图片加载, 交给 universal-image-loader 完成
 */
public class FrecoFactory {
    /**
     * Shared by all instances; only memory and disk caching are set, with no loading, empty or
     * failure images.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    private final Context context;

    private FrecoFactory(Context context) {
        this.context = context;
    }

    public static FrecoFactory getInstance(Context context) {
        return new FrecoFactory(context);
    }

    public Drawable getDefDrawable(int resId) {
        return context.getResources().getDrawable(resId, null);
    }

    /** 设置默认图和缩放方式; 默认图保留到加载成功 */
    public void setDefaultHierarchy(SimpleDraweeView view, Drawable def, ScalingUtils.ScaleType scaleType) {
        // FIT_XY and FIT_CENTER map to their ImageView equivalents; any other type, null included,
        // becomes CENTER_CROP.
        if (scaleType == ScalingUtils.ScaleType.FIT_XY) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageDrawable(def);
    }

    public void disPlay(SimpleDraweeView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }

    public void disPlay(SimpleDraweeView view, Uri uri) {
        // A null Uri is passed on as a null address.
        disPlay(view, uri == null ? null : uri.toString());
    }

    public void disPlay(SimpleDraweeView view, Uri uri, ResizeOptions options) {
        disPlay(view, uri);
    }
}
