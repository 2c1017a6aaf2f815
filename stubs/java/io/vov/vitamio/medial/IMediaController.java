// Stand-in for the player controls of io.vov.vitamio.medial: a bar at the bottom of the anchor view with one
// play/pause button for the video view; back leaves the player's activity.
package io.vov.vitamio.medial;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

public class IMediaController {

    private final Context context;
    private final TextView playButton;
    private VideoView videoView;

    public IMediaController(Context context, String videoName) {
        this.context = context;
        playButton = new TextView(context);
        playButton.setGravity(Gravity.CENTER);
        playButton.setBackgroundColor(0x99000000);
        playButton.setTextColor(0xFFFFFFFF);
        playButton.setPadding(0, 20, 0, 20);
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
                update();
            }
        });
    }

    /** 评论区：这里不随控制条变化 */
    public void setmCommentLayout(RelativeLayout commentLayout) {
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setAnchorView(FrameLayout anchor) {
        if (playButton.getParent() == null) {
            anchor.addView(playButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void show() {
        update();
        playButton.setVisibility(View.VISIBLE);
    }

    public void startMedialPlaying() {
        if (videoView != null) videoView.start();
        update();
    }

    /** 播放完成 */
    public void setPlayerFinish() {
        playButton.setText("播放");
        playButton.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (playButton.getParent() != null) {
            ((FrameLayout) playButton.getParent()).removeView(playButton);
        }
    }

    public void doBackHandler() {
        if (context instanceof Activity) ((Activity) context).finish();
    }

    private void update() {
        playButton.setText(videoView != null && videoView.isPlaying() ? "暂停" : "播放");
    }
}
