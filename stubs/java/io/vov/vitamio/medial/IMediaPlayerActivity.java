// Stand-in for the player screen of io.vov.vitamio.medial: plays the URI or path in the extra "medial_uri"
// full screen with the IMediaController bar.
package io.vov.vitamio.medial;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class IMediaPlayerActivity extends Activity {

    private VideoView videoView;
    private IMediaController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String uri = getIntent().getStringExtra("medial_uri");
        controller = new IMediaController(this, uri == null ? "" : Uri.parse(uri).getLastPathSegment());
        videoView.setMediaController(controller);
        controller.setAnchorView(root);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlayerFinish();
            }
        });
        if (uri != null) {
            videoView.setVideoURI(Uri.parse(uri));
            controller.show();
        }
    }

    @Override
    public void onBackPressed() {
        controller.doBackHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
        videoView.stopPlayback();
    }
}
