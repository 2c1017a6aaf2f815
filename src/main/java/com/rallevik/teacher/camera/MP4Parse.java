/*
 * Joins several mp4 files into one by copying their encoded samples through MediaExtractor into a
 * single MediaMuxer, without re-encoding. The output's tracks are defined by the first readable
 * input alone. Later inputs are written into those tracks by index, with their timestamps shifted
 * to follow the material already written.
 */
package com.rallevik.teacher.camera;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 把几段 mp4 视频按顺序接成一个文件（各段的格式须相同）。
 */
public class MP4Parse {

    /**
     * @return 合并成功返回 true；任何一段读不出或写失败返回 false
     */
    public static boolean appendVideo(String[] videos, String outputPath) {
        MediaMuxer muxer = null;
        MediaExtractor extractor = null;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTracks = null;
            long offsetUs = 0;
            // A single 1 MiB buffer and a single BufferInfo are reused for every sample of every
            // track.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (String video : videos) {
                // Null paths, missing files and zero-length files are skipped without failing the
                // merge.
                if (video == null || !new File(video).exists() || new File(video).length() == 0) {
                    continue;
                }
                extractor = new MediaExtractor();
                extractor.setDataSource(video);
                int trackCount = extractor.getTrackCount();
                // Tracks are added and the muxer is started once, from the first usable file.
                // MediaMuxer accepts no new tracks after start.
                if (outTracks == null) {
                    outTracks = new int[trackCount];
                    for (int i = 0; i < trackCount; i++) {
                        outTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
                    }
                    muxer.start();
                }
                long lastUs = 0;
                // If a later file has more tracks than the first one, its extra tracks are
                // skipped.
                for (int i = 0; i < trackCount && i < outTracks.length; i++) {
                    extractor.selectTrack(i);
                    while (true) {
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                        // lastUs is the largest sample time over all tracks of this file, so the
                        // next file begins after the longest track.
                        lastUs = Math.max(lastUs, extractor.getSampleTime());
                        muxer.writeSampleData(outTracks[i], buffer, info);
                        extractor.advance();
                    }
                    // Unselecting keeps the next track's reads free of this track's samples.
                    // Seeking to 0 rewinds so the next track is read from its start.
                    extractor.unselectTrack(i);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }
                // Example: if the first file's last sample is at 5,000,000 µs, the second file's
                // samples are shifted by 5,001,000 µs.
                offsetUs += lastUs + 1000;
                extractor.release();
                extractor = null;
            }
            // No usable input was found. The muxer was never started, so stop is not called.
            if (outTracks == null) {
                return false;
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ignored) {
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
