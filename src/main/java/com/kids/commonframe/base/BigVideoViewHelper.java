/*
 * Switches between a list screen and a full-screen player. Opening stores the item position, hides
 * rootLayout, shows videoRootLayout and starts the URL; closing stops playback and reverses the
 * visibility. The optional listener hears open and then opened around the start, and close and
 * then closed around the stop, each time with the stored position. A tap on videoRootLayout closes
 * the player the same way a back handler's showPager call does.
 */
package com.kids.commonframe.base;

import android.app.Activity;
import android.view.View;

import io.vov.vitamio.widget.VideoView;

/**
 * 视频全屏播放: 显示 videoRootLayout 并播放, rootLayout 让出屏幕, 关闭时回调播放进度
 */
public class BigVideoViewHelper {
    private final View videoRootLayout;
    private final View rootLayout;
    private final VideoView videoView;
    private VideoStatusListener listener;
    /**
     * Item position from the last open, reported again to the close callbacks.
     */
    private int position;

    public interface VideoStatusListener {
        void videoViewOpen(int position, long currentPosition);

        void videoViewOpened(int position, long currentPosition);

        void videoViewClose(int position, long currentPosition);

        void videoViewClosed(int position, long currentPosition);
    }

    public BigVideoViewHelper(Activity activity, View videoRootLayout, View videoLayout, VideoView videoView, View rootLayout) {
        this.videoRootLayout = videoRootLayout;
        this.videoView = videoView;
        this.rootLayout = rootLayout;
        videoRootLayout.setVisibility(View.GONE);
        videoRootLayout.setOnClickListener(v -> showPager());
    }

    public void setOnVideoStatusListener(VideoStatusListener listener) {
        this.listener = listener;
    }

    /** 从列表项打开全屏播放 */
    public void zoomImageFromThumb(View thumbView, int position, String videoUrl, String scaleImageUrl) {
        // Both open callbacks report progress 0.
        this.position = position;
        if (listener != null) {
            listener.videoViewOpen(position, 0);
        }
        videoRootLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        videoView.setVideoPath(videoUrl);
        videoView.start();
        if (listener != null) {
            listener.videoViewOpened(position, 0);
        }
    }

    /** 正在播放时关闭并返回 true */
    public boolean showPager() {
        // When the player isn't showing, it returns false without touching the listener, so a back
        // handler can fall through.
        if (videoRootLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Progress is read once, before stopPlayback, so close and closed receive the same value.
        long current = videoView.getCurrentPosition();
        if (listener != null) {
            listener.videoViewClose(position, current);
        }
        videoView.stopPlayback();
        videoRootLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.videoViewClosed(position, current);
        }
        return true;
    }
}
