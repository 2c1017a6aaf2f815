/*
 * Loads local images and video first frames into ImageViews off the main thread, through one
 * shared instance. load first checks an LruCache keyed by path, with a suffix for video. On a miss
 * it queues a decode on a fixed thread pool whose queue runs FIFO or LIFO. The decoded bitmap is
 * cached and posted to the main thread, and it is set only if the view's tag still names the same
 * key. onDestory stops the pool, empties the cache and clears the shared instance, so the next
 * getInstance builds a fresh loader.
 */
package com.rallevik.teacher.bean.takepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片/视频缩略图加载：后台线程按需缩小，内存缓存
 */
public class NativeImageLoader {

    /** 任务调度方式：先进先出或后进先出（列表快速滑动时先加载看得到的） */
    public enum Type {
        FIFO, LIFO
    }

    /**
     * Shared instance, created and cleared under the class lock.
     */
    private static NativeImageLoader mInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final ThreadPoolExecutor mThreadPool;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeImageLoader(int threadCount, final Type type) {
        // The cache may hold one eighth of the heap limit, in bytes. Example: a 256 MB limit gives
        // a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes each entry in bytes to match the budget above. Example: 100 rows of 400
                // bytes count as 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                // The pool enqueues tasks through offer, and workers take from the head. LIFO
                // therefore runs the newest request first, while FIFO keeps arrival order.
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        // Core and maximum sizes are equal and the queue is unbounded. At most threadCount workers
        // run, and every further task waits in the queue.
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    public static NativeImageLoader getInstance() {
        // Default setup: one worker thread in FIFO order.
        return getInstance(1, Type.FIFO);
    }

    /**
     * The arguments matter only on the call that creates the instance; later calls get the
     * existing loader whatever they pass.
     */
    public static synchronized NativeImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new NativeImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /** 加载本地图片，缩小到不小于width*height */
    public void loadImage(String path, ImageView imageView, int width, int height) {
        load(path, imageView, width, height, false);
    }

    /** 加载本地视频的第一帧 */
    public void loadVideoImage(String path, ImageView imageView, int width, int height) {
        load(path, imageView, width, height, true);
    }

    private void load(final String path, final ImageView imageView, final int width, final int height,
                      final boolean video) {
        // The suffix keeps a video frame and an image at the same path as separate cache entries.
        final String key = path + (video ? "#video" : "");
        // The tag is set before the lookup, so a recycled view ignores late results for the path
        // it showed before.
        imageView.setTag(key);
        // A cache hit sets the image at once on the calling thread, so callers should be on the
        // main thread.
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Two calls for the same uncached key each queue a decode; the later put replaces the
        // earlier bitmap.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = video ? decodeVideo(path, width, height) : decodeImage(path, width, height);
                // A failed decode leaves the view unchanged and caches nothing, so the next call
                // tries again.
                if (bm == null) {
                    return;
                }
                // LruCache is synchronized, so the worker thread can store the bitmap directly.
                mMemoryCache.put(key, bm);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound to another key in the meantime, the bitmap stays
                        // cached but is not shown.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while one more halving would still leave both sides at or above
            // the target. Example: a 4000x3000 image with a 500x500 target gives sample 4,
            // decoding to 1000x750. A zero target keeps sample 1, and an unreadable file reports
            // width -1, so the loop never runs.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes the pixels at the chosen sample; it returns null if the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeVideo(String path, int width, int height) {
        // MINI_KIND asks for a small frame; the result is null when the video cannot be read.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null && width > 0 && height > 0) {
            // extractThumbnail scales and center-crops the frame to exactly width by height.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        return bitmap;
    }

    /** 界面退出时取消未完成的加载，释放缓存 */
    public void onDestory() {
        // shutdownNow interrupts running decodes and drops queued ones. After this, the instance
        // rejects new loads, so callers need a fresh loader from getInstance.
        mThreadPool.shutdownNow();
        mMemoryCache.evictAll();
        // Takes the same class lock that getInstance uses, and clears the shared instance only if
        // it is still this object, so a newer loader is left alone.
        synchronized (NativeImageLoader.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }
}
