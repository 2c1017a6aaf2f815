/*
 * Hands video recording to the system camera, writing into a new .mp4 in the app's external Movies
 * folder or its internal files folder, capped at 60 seconds. On return it picks a readable file
 * path, registers the file in the media store and returns the uri and the path before finishing.
 * The target file survives activity recreation through the saved instance state.
 */
package com.rallevik.teacher.vedioview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 录像：用系统相机录一段视频（最长60秒），录好的视频登记到媒体库，
 * 以 uri（媒体库中的地址）和 path 返回给调用者。
 */
public class RecorderVideoActivity extends Activity {

    private static final int REQUEST_RECORD = 1;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity restores the file and returns early, so the camera is not launched
        // a second time while its result is still pending.
        if (savedInstanceState != null) {
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        // The limit is in seconds; quality 1 asks for high quality.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("videoFile", videoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            String path = null;
            // Our own file wins when it exists and is non-empty. Otherwise a file-scheme uri from
            // the result supplies the path; a content uri gives no path.
            if (videoFile.exists() && videoFile.length() > 0) {
                path = videoFile.getAbsolutePath();
            } else if (uri != null && "file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
            if (path != null) {
                // The uri becomes the media-store entry when the insert works. Otherwise the
                // camera's uri is kept, or a file uri is built when there was none. Without a
                // path, the camera's uri, possibly null, is returned as it is.
                Uri inserted = insertToMediaStore(path);
                if (inserted != null) {
                    uri = inserted;
                } else if (uri == null) {
                    uri = Uri.fromFile(new File(path));
                }
            }
            Intent result = new Intent();
            result.putExtra("uri", uri);
            result.putExtra("path", path);
            setResult(RESULT_OK, result);
        }
        // Runs on every outcome; a cancelled or failed capture sets no result, so the caller sees
        // RESULT_CANCELED.
        finish();
    }

    /** 把录好的视频登记到媒体库，返回它的地址；登记失败返回 null */
    private Uri insertToMediaStore(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, new File(path).length());
        // DATE_ADDED is stored in seconds, hence dividing the millisecond clock by 1000.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The retriever gives the duration in milliseconds as text. A missing or
                // unreadable value only leaves DURATION out, and the insert still runs.
                values.put(MediaStore.Video.Media.DURATION, Long.parseLong(duration));
            }
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
