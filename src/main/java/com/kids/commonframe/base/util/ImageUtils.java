/*
 * Image helpers: dp conversion, thumbnail address building, display options for
 * universal-image-loader, JPEG downscaling into the cache directory, and upload through the
 * storage SDK's UploadManager. Downscaling does not throw; any failure returns the original path.
 */
package com.kids.commonframe.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {
    /** 压缩后的最大边长 */
    private static final int MAX_SIDE = 1280;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 七牛缩略图地址 */
    public static String getScaleURL(String url, String width, String height) {
        if (url == null || url.length() == 0) {
            return "";
        }
        // Uses & when the address already has a query and ? otherwise; width and height are
        // inserted as given, and a null or empty address gives "".
        return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/" + width + "/h/" + height;
    }

    public static DisplayImageOptions getDisplayImageOptions(int defResId) {
        // One resource serves as the loading, empty-address and failure image; results are cached
        // in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defResId)
                .showImageForEmptyUri(defResId)
                .showImageOnFail(defResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static String getScaledImage(Context context, File file) {
        return getScaledImage(context, file.getPath());
    }

    /** 把图片压缩为JPEG存入缓存目录, 返回新路径; 失败时返回原路径 */
    public static String getScaledImage(Context context, String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the size. The sample doubles until the longer side divided
            // by it is at most MAX_SIDE: a 4000-pixel side gives 4000, 2000, 1000, so the sample
            // is 4. An unreadable file leaves the size non-positive, so the loop never runs and
            // the full decode below returns null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return path;
            }
            // The cache name drops the source extension, so a file named IMG_1.png becomes
            // scaled_IMG_1.jpg; two sources with the same base name share one output file.
            File out = new File(context.getCacheDir(), "scaled_" + new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /** 上传图片到七牛 */
    public void upImage(byte[] data, String key, String token, UpCompletionHandler handler) {
        // Creates a new UploadManager per call; the handler receives the result, and the last
        // argument passes no extra upload options.
        new UploadManager().put(data, key, token, handler, null);
    }
}
