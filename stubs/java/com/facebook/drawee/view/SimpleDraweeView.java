// Stand-in for Fresco (com.facebook.drawee): SimpleDraweeView as an ImageView. Fresco's native decoder
// cannot run on a JVM, so setImageURI loads through universal-image-loader when it is initialised
// (local file/content URIs otherwise load directly); the current image stays while loading.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {

    private float mAspectRatio;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /** 宽高比 = 宽 / 高；高度按宽度算出 */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || uri.toString().isEmpty()) {
            return;
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri.toString(), this, new DisplayImageOptions.Builder()
                    .showImageOnLoading(getDrawable()).cacheInMemory(true).cacheOnDisk(true).build());
        } else if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            super.setImageURI(uri);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mAspectRatio));
        }
    }
}
