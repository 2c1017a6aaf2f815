/*
 * Full-screen pager over the image paths or URLs passed in the "imageList" extra. It starts at the
 * "index" extra and shows "current/total" in the title. Each page is a zoomable PhotoView filled
 * by the shared image loader, and the page listener keeps the title in step with swipes.
 */
package com.rallevik.teacher.commun;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.kids.commonframe.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图：左右翻看 imageList 里的图片，从 index 开始，可缩放。
 */
public class SelectImageActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        setTitleLeftIcon(true, R.drawable.back_btn);
        imageList = getIntent().getStringArrayListExtra("imageList");
        // A missing extra becomes an empty list, so the pager and the title's count still work.
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        viewPager = (ViewPager) findViewById(R.id.show_pic_viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(imageList));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageTitle();
            }
        });
        // The title is set explicitly after the start page is chosen, rather than left to the page
        // listener.
        viewPager.setCurrentItem(getStartIndex());
        showPageTitle();
    }

    /**
     * Subclasses can override this to choose the first page another way; the default reads "index"
     * and uses 0 when it is absent.
     */
    protected int getStartIndex() {
        return getIntent().getIntExtra("index", 0);
    }

    /** 标题显示 "第几张/共几张" */
    protected void showPageTitle() {
        int count = viewPager.getAdapter().getCount();
        // Shows the 1-based position, so the third of five images gives "3/5"; with no images the
        // title is empty.
        setTitleText(true, count == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + count);
    }

    /**
     * 图片页：网络地址或本地路径，本地路径前面补 file://
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        private List<String> urls;

        public ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = urls.get(position);
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            ImageLoader.getInstance().displayImage(url, photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }
    }
}
