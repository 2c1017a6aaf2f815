/*
 * Full-screen preview of pictures handed over by PictureSelectActivity. The PicTake list and the
 * original-size flag arrive in the Intent, and each picture is shown as a zoomable PhotoView page
 * of a JazzyViewPager, with the title showing the position over the count. Tapping a picture hides
 * or shows both bars, and origImage toggles the flag. doFinish sends the list and flag back with
 * RESULT_OK, while doBack closes without a result. The inner BigPicAdapter owns a copy of the
 * list, and every page reads it along with the activity's isShow flag.
 */
package com.rallevik.teacher.bean.takepic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rallevik.teacher.R;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.widget.JazzyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicTakeLookActivity extends BaseActivity {

    private BigPicAdapter adapter;

    private DisplayImageOptions options;

    @ViewInject(R.id.jazzyViewPager)
    private JazzyViewPager vp;

    @ViewInject(R.id.doFinish)
    private LinearLayout finishBtn;

    @ViewInject(R.id.origImage)
    private ImageView origImage;
    @ViewInject(R.id.titleLayout)
    private View titleLayout;
    @ViewInject(R.id.bottomLayout)
    private View bottomLayout;
    /**
     * Shared by all pages, so a tap on any page toggles the same bars.
     */
    private boolean isShow = true;

    private boolean isOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_takelook_activity);
        options = ImageUtils.getDisplayImageOptions(R.drawable.pictures_no);

        Intent intent = getIntent();
        // Unchecked cast. A missing extra gives null, and the code below handles that by leaving
        // the pager without an adapter.
        List<PicTake> takeList = (List<PicTake>) intent.getSerializableExtra(PictureSelectActivity.PIC_LIST_KEY);
        isOriginal = intent.getBooleanExtra(PictureSelectActivity.ORIGINAL, false);
        // ovality3 marks the flag as on and ovality as off, and setOrg keeps the same pairing.
        if (isOriginal) {
            origImage.setImageResource(R.drawable.ovality3);
        } else {
            origImage.setImageResource(R.drawable.ovality);
        }
        // Built even when the list is null, so getCount in the title below still works and returns
        // 0.
        adapter = new BigPicAdapter(takeList);

        if (takeList != null) {
            if (!takeList.isEmpty()) {
                PicTake picTake = takeList.get(0);
                // new File throws NullPointerException if the first picture has no path.
                File capturePath = new File(picTake.getPicPath());
                ImageUtils.getScaledImage(mContext, capturePath);
            }
            vp.setAdapter(adapter);
            vp.setPageMargin(40);
        }
        // The addition runs before the string join, so page 0 of 3 shows 1/3 rather than 01/3.
        setTitleText(true, vp.getCurrentItem() + 1 + "/" + adapter.getCount());
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reading the pager rather than position gives the same number: after a swipe to
                // the third of five pictures, the title reads 3/5.
                setTitleText(true, vp.getCurrentItem() + 1 + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTitleLeftIcon(true, R.drawable.back_btn);
    }

    /**
     * Only changes the local flag and icon; the choice reaches the caller through doFinish alone.
     */
    @OnClick(R.id.origImage)
    public void setOrg(View v) {
        if (isOriginal) {
            isOriginal = false;
            origImage.setImageResource(R.drawable.ovality);
        } else {
            isOriginal = true;
            origImage.setImageResource(R.drawable.ovality3);
        }
    }

    @OnClick(R.id.doFinish)
    public void doFinish(View v) {
        Intent intent = new Intent();
        // The cast holds because the adapter keeps its pictures in its own ArrayList, which also
        // makes the extra Serializable.
        intent.putExtra(PictureSelectActivity.PIC_LIST_KEY, (ArrayList) adapter.getData());
        intent.putExtra(PictureSelectActivity.ORIGINAL, isOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Closing without setResult gives the caller RESULT_CANCELED, so a toggled original flag is
     * dropped.
     */
    @OnClick(R.id.doBack)
    public void doBack(View v) {
        finish();
    }

    private class BigPicAdapter extends PagerAdapter {

        private List<PicTake> images = new ArrayList<PicTake>();

        private ImageSize imageSize;

        private int itemHeight;

        public BigPicAdapter(List<PicTake> images) {
            // itemHeight is still 0 here, so this size is kept only when images is null.
            imageSize = new ImageSize(itemHeight - 20, itemHeight - 20);
            if (images != null) {
                // The target is a square of half the screen width less 20: with screenW 1080,
                // itemHeight is 540, giving a 520 by 520 decode size.
                itemHeight = GlobalConstant.screenW / 2;
                imageSize = new ImageSize(itemHeight - 20, itemHeight - 20);
                this.images.clear();
                this.images.addAll(images);
            }
        }

        public List<PicTake> getData() {
            return images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Marks the picture unselected before removing it, then resets the adapter so the pager
         * rebuilds every page, and moves to the previous page. Removing index 2 lands on 1, and
         * removing index 0 stays on 0.
         */
        public void deleteByIndex(int position) {
            images.get(position).setSelect(false);
            images.remove(position);
            int index = 0;
            if (position > 0) {
                index = position - 1;
            }
            vp.setAdapter(this);
            vp.setCurrentItem(index);
        }

        public void setUnselect(int position) {
            images.get(position).setSelect(false);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout rootLayout = new RelativeLayout(PicTakeLookActivity.this);
            PhotoView photoView = new PhotoView(PicTakeLookActivity.this);
            RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(phoneParams);
            rootLayout.addView(photoView);
            // Tapping the picture toggles the title and bottom bars
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (isShow) {
                        bottomLayout.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.GONE);
                        isShow = false;
                    } else {
                        isShow = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            PicTake bean = images.get(position);

            ImageLoader.getInstance().displayImage("file://" + bean.getPicPath(),
                    new ImageViewAware(photoView), options, imageSize, null, null);
            // The page must be in the container before it is returned, since isViewFromObject
            // matches the returned object against the added view.
            container.addView(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return rootLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
