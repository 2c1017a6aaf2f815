// Stand-in for Vitamio (io.vov.vitamio.widget): VideoView handing on to android.widget.VideoView; the Vitamio
// listeners get an io.vov.vitamio.MediaPlayer wrapping Android's player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.medial.IMediaController;

/**
 * Unlike Vitamio's VideoView, a SurfaceView driving Vitamio's own player, this extends Android's
 * VideoView, so playback, codecs and buffering are all Android's.
 */
public class VideoView extends android.widget.VideoView {

    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final android.media.MediaPlayer mp) {
                final MediaPlayer player = new MediaPlayer(mp);
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer m, int percent) {
                        if (onBuffering != null) onBuffering.onBufferingUpdate(player, percent);
                    }
                });
                if (onPrepared != null) onPrepared.onPrepared(player);
            }
        });
    }

    /** Vitamio's VideoView plays a video as soon as it is prepared, set by its path or its URI */
    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        start();
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        start();
    }

    public void setMediaController(IMediaController controller) {
        controller.setVideoView(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(l == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                // Each event wraps Android's player anew, so listeners get a different MediaPlayer
                // object each time, not the one instance Vitamio hands to all its callbacks.
                l.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(l == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener(l == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return l.onInfo(new MediaPlayer(mp), what, extra);
            }
        });
    }
}
