/*
 * Full-screen image viewer that animates an image out of its on-screen thumbnail bounds and back.
 * The caller passes the URL plus the thumbnail's x, y, width and height under the intent tag
 * constants. onCreate reads them and builds the loader options, then initViewsAndEvents starts the
 * in-transform and the image load, with two listeners driving a circular progress bar. Back and
 * tap both go through finishImageView, and a transform that completes with mode 2 finishes the
 * activity. The loaded bitmap is kept so onDestroy can drop it from the memory cache and recycle
 * it.
 */
package com.rallevik.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rallevik.teacher.widget.CircleProgressBar;
import com.rallevik.teacher.widget.SmoothImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagesDetailActivity extends BaseActivity
{
	/**
	 * Intent extra keys; a missing coordinate or size extra is read as 0.
	 */
	public static final String INTENT_IMAGE_URL_TAG = "INTENT_IMAGE_URL_TAG";
	public static final String INTENT_IMAGE_X_TAG = "INTENT_IMAGE_X_TAG";
	public static final String INTENT_IMAGE_Y_TAG = "INTENT_IMAGE_Y_TAG";
	public static final String INTENT_IMAGE_W_TAG = "INTENT_IMAGE_W_TAG";
	public static final String INTENT_IMAGE_H_TAG = "INTENT_IMAGE_H_TAG";
	// 动画效果实现类对象
	@ViewInject(R.id.images_detail_smooth_image)
	private SmoothImageView mSmoothImageView;
	@ViewInject(R.id.progressBar)
	private CircleProgressBar progress;
	// 图片所在屏幕位置
	private String mImageUrl;
	private int mLocationX, mLocationY;
	private int mWidth, mHeight;
	// 压缩后图片的Bitmap对象
	private Bitmap compBitmap;
	private DisplayImageOptions displayOption;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		mImageUrl = mIntent.getStringExtra(INTENT_IMAGE_URL_TAG);
		mLocationX = mIntent.getIntExtra(INTENT_IMAGE_X_TAG, 0);
		mLocationY = mIntent.getIntExtra(INTENT_IMAGE_Y_TAG, 0);
		mWidth = mIntent.getIntExtra(INTENT_IMAGE_W_TAG, 0);
		mHeight = mIntent.getIntExtra(INTENT_IMAGE_H_TAG, 0);
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes
		// about 2 MB instead of 4 MB. The same placeholder is used for an empty URI, while
		// loading, and on failure.
		displayOption = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.pictures_no)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.pictures_no)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.pictures_no)
				// 设置图片加载/解码过程中错误时候显示的图片
				.build();// 构建完成
		setContentView(R.layout.activity_images_detail);
		// 100 matches the percentage scale computed in onProgressUpdate.
		progress.setMaxProgress(100);
		initViewsAndEvents();
	}

	@Override
	public void onBackPressed()
	{
		finishImageView();
	}

	/**
	 * 退出时的动画效果
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs only when leaving, and disables the window transition so the image's own
		// out-transform is the only exit effect.
		if (isFinishing())
		{
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The URL's entry is removed from the memory cache before recycling, so the loader cannot
		// later hand out this recycled bitmap.
		if (compBitmap != null && !compBitmap.isRecycled())
		{
			MemoryCacheUtils.removeFromCache(mImageUrl, ImageLoader.getInstance().getMemoryCache());
			compBitmap.recycle();
			compBitmap = null;
		}
	}

	public void initViewsAndEvents()
	{
		mSmoothImageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
		// The transform starts before the image load, so the placeholder is what animates in at
		// first.
		mSmoothImageView.transformIn();
		ImageLoader.getInstance().displayImage(mImageUrl, mSmoothImageView, displayOption, new onLoaderCallBack(), new loadingCallBack());
		mSmoothImageView.setOnTransformListener(new SmoothImageView.TransformListener()
		{
			@Override
			public void onTransformComplete(int mode)
			{
				// Any other mode is ignored; only mode 2 ends the activity.
				if (mode == 2)
				{
					finish();
				}
			}
		});
		mSmoothImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
		{

			@Override
			public void onViewTap(View view, float x, float y)
			{
				finishImageView();
			}
		});
	}

	/**
	 * 退出时的处理
	 */
	private void finishImageView()
	{
		// With no drawable there is nothing to animate, so the activity closes immediately.
		if (mSmoothImageView.getDrawable() == null)
			finish();
		else
			mSmoothImageView.transformOut();
	}

	/***
	 * 以下是图片加载过程中的回调
	 *
	 */
	private class onLoaderCallBack extends SimpleImageLoadingListener
	{
		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			// Kept only so onDestroy can release it.
			compBitmap = loadedImage;
			progress.setProgress(100);
			progress.setVisibility(View.INVISIBLE);
		}
	}

	private class loadingCallBack implements ImageLoadingProgressListener
	{
		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total)
		{
			// Float division gives a percentage truncated by the cast: current 1023 and total 2048
			// give 49.95, which becomes 49. A total of 0 gives NaN or Infinity, which cast to 0 or
			// Integer.MAX_VALUE.
			float possDouble = (current / Float.parseFloat("" + total)) * 100;
			progress.setProgress((int) possDouble);
		}
	}

}
