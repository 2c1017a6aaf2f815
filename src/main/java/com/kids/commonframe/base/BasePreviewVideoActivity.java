/*
 * Builds a black frame in code with a centered video view and passes it to BaseActivity, which
 * adds a title bar with a back icon. It then plays the path from the "medial_uri" extra; without
 * that extra nothing plays. Playback pauses whenever the activity leaves the foreground.
 */
package com.kids.commonframe.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rallevik.teacher.R;

import io.vov.vitamio.widget.VideoView;

/**
 * 本地视频预览: 播放 Intent 中 "medial_uri" 指向的文件
 */
public class BasePreviewVideoActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height, centered.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        setContentView(root);
        // This root has no titleLayout, so this first title call wraps it under the framework bar,
        // whose left area closes the page.
        setTitleLeftIcon(true, R.drawable.back_btn);
        String path = getIntent().getStringExtra("medial_uri");
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
