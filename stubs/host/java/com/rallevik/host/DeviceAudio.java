package com.rallevik.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The device's microphone, camera recorder and audio player, stood in for by the host (not part of the
 * app; registered in robolectric.properties). The recorder writes what it "hears", silence, as an AMR
 * file as long as the recording ran; a video recording is the host's clip (stubs/media/clip.mp4), as
 * long as the recording ran, its first frame plain grey; the player plays any non-empty local file, for as long as its AMR frames last.
 */
public class DeviceAudio {
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    /** AMR-NB frame without speech (NO_DATA): one byte for 20 ms */
    private static final int SILENT_FRAME = 0x7C;

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;
        private boolean video;

        @Implementation
        @Override
        protected void setVideoSource(int source) {
            super.setVideoSource(source);
            video = true;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.elapsedRealtime();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) return;
            long ran = SystemClock.elapsedRealtime() - started;
            if (video) {
                try {
                    Files.copy(new File(System.getProperty("host.media", "stubs/media"), "clip.mp4").toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ran));
                // its first frame, a plain grey picture, where getFrameAtTime() looks (Robolectric's retriever asks for 1 µs)
                Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 1, frame);
                return;
            }
            long frames = ran / 20;
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(AMR_HEADER);
                for (long i = 0; i < frames; i++) out.write(SILENT_FRAME);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            File file = new File(path);
            if (!file.isFile() || file.length() == 0) throw new IOException("setDataSource failed: " + path);
            int duration = (int) Math.max(20, (file.length() - AMR_HEADER.length) * 20);
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(duration, 0));
            super.setDataSource(path);
        }
    }
}
