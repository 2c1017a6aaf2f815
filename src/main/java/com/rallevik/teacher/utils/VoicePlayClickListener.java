/*
 * Plays a downloaded voice clip on click and stops it on a second click. Two static fields keep at
 * most one clip playing across all instances. Every stop, whether by click or by completion, goes
 * through stopPlayVoice, which releases the player and resets the icon and the shared fields.
 */
package com.rallevik.teacher.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevik.teacher.bean.AudioBean;

import java.io.IOException;

/**
 * 点击播放语音，再点一次停止；同一时间只播放一段
 */
public class VoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    private final AudioBean audioBean;
    private final ImageView voiceIconView;
    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public VoicePlayClickListener(AudioBean audioBean, ImageView voiceIconView, Activity activity) {
        this.audioBean = audioBean;
        this.voiceIconView = voiceIconView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // This is read before stopping, because stopPlayVoice clears currentPlayListener. If
            // this listener owned the clip, the click only stops it; otherwise the other clip
            // stops and this one starts.
            boolean self = currentPlayListener == this;
            currentPlayListener.stopPlayVoice();
            if (self) {
                return;
            }
        }
        // Only a finished download plays; FAIL gets its own toast, and any other status gets the
        // toast asking the user to wait.
        if (audioBean.getStauts() != AudioBean.Status.SUCCESS) {
            Toast.makeText(activity, audioBean.getStauts() == AudioBean.Status.FAIL ? "语音下载失败" : "语音正在下载，请稍后",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        playVoice(audioBean.getNativePath());
    }

    private void playVoice(String path) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // prepare blocks until the local file is ready. The shared fields and the selected
            // icon are set only after start succeeds.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            currentPlayListener = this;
            voiceIconView.setSelected(true);
        } catch (IOException e) {
            // On a read failure the player is released and cleared, and the shared fields are left
            // as they were.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        voiceIconView.setSelected(false);
        isPlaying = false;
        currentPlayListener = null;
    }
}
