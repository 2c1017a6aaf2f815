/*
 * Fragment step that collects a message to parents, either typed text or a recorded voice clip. On
 * creation it loads any existing message from the workbook the host activity is editing; the
 * record button toggles a MediaRecorder, and a finished clip of at least one second is stored in
 * the shared MsgBean. getMessage stops any recording still running and adds the trimmed text, so
 * the caller receives both. showAudio redraws the button, label and delete button from the MsgBean
 * after each change.
 */
package com.rallevik.teacher.homecontact;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kids.commonframe.base.BaseFragment;
import com.kids.commonframe.base.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.WorkBook;

import java.io.File;

/**
 * 家园联系册第四步：给家长留言，文字或一段语音（语音优先）。
 * 编辑已有联系册时带出原来的留言。
 */
public class CreateHomeFourthFragment extends BaseFragment {

    @ViewInject(R.id.home_message_text)
    private EditText messageEdit;
    @ViewInject(R.id.home_message_record)
    private TextView recordBtn;
    @ViewInject(R.id.home_message_audio)
    private TextView audioText;
    @ViewInject(R.id.home_message_delete)
    private View deleteBtn;

    /**
     * One mutable message updated by the UI handlers; getMessage returns this same object, not a
     * copy.
     */
    private MsgBean msgBean = new MsgBean();
    private MediaRecorder recorder;
    private long recordStart;
    private String recordPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to EditHomeContactMainActivity; any other host throws ClassCastException
        // here.
        WorkBook workBook = ((EditHomeContactMainActivity) mContext).getEditWorkBook();
        if (workBook != null && !TextUtils.isEmpty(workBook.getLeaveContent())) {
            // Content type "1" is treated as voice: the URL prefix is stripped so remotePath holds
            // only the rest, and no local file path is set.
            if ("1".equals(workBook.getContentType())) {
                msgBean.exitFile = true;
                msgBean.remotePath = workBook.getLeaveContent().replace(QiNiuUtil.AUDIO_PRE_URL, "");
                msgBean.AudioDate = workBook.getAudioDate();
            } else {
                messageEdit.setText(workBook.getLeaveContent());
            }
        }
        showAudio();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.home_create_activity4;
    }

    @OnClick(R.id.home_message_record)
    public void onRecord(View view) {
        // A non-null recorder is the recording flag, so one button both starts and stops.
        if (recorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    @OnClick(R.id.home_message_delete)
    public void onDeleteAudio(View view) {
        // Clears both paths, so neither the loaded clip nor a new one is kept; a recorded file
        // stays on disk.
        msgBean.exitFile = false;
        msgBean.natviePath = null;
        msgBean.remotePath = null;
        msgBean.AudioDate = null;
        showAudio();
    }

    private void startRecord() {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        // The timestamp gives each take its own file.
        File file = new File(dir, "homecontact_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup or start failure the recorder is released and the earlier message is
            // left unchanged.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastUtil.show(mContext, "无法录音，请检查录音权限");
            return;
        }
        // Timed only after start() succeeded, on the monotonic clock so a wall-clock change cannot
        // skew the length.
        recordStart = SystemClock.elapsedRealtime();
        recordPath = file.getAbsolutePath();
        recordBtn.setText("停止录音");
        audioText.setText("正在录音...");
    }

    private void stopRecord() {
        try {
            // stop() can throw, e.g. right after start; the error is caught so release still runs.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Whole seconds rounded down: 2900 ms gives 2, and anything under 1000 ms gives 0 and is
        // rejected.
        long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
        if (seconds < 1) {
            ToastUtil.show(mContext, "录音时间太短");
            recordPath = null;
        } else {
            // A new clip replaces any loaded remote one; a null remotePath marks it as still to
            // upload.
            msgBean.exitFile = true;
            msgBean.natviePath = recordPath;
            msgBean.remotePath = null;
            msgBean.AudioDate = String.valueOf(seconds);
        }
        showAudio();
    }

    private void showAudio() {
        // Also resets the button text that startRecord changed.
        recordBtn.setText("点击录音");
        if (msgBean.exitFile) {
            // The duration ends in a double quote, e.g. an AudioDate of "5" shows 5".
            audioText.setText("语音留言 " + msgBean.AudioDate + "\"");
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            audioText.setText("");
            deleteBtn.setVisibility(View.GONE);
        }
    }

    /** 当前的留言；有语音时发送语音，否则发送文字 */
    public MsgBean getMessage() {
        // Stopping here keeps a clip in progress instead of losing it; under one second it is
        // still discarded.
        if (recorder != null) {
            stopRecord();
        }
        // Text is always captured, even when a voice clip exists; choosing between them is left to
        // the caller.
        msgBean.text = messageEdit.getText().toString().trim();
        return msgBean;
    }

    @Override
    public void onDestroy() {
        // Released without stop(), so an unfinished recording is dropped, not saved to the
        // message.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    /** 留言内容 */
    public static class MsgBean {
        /** 文字留言 */
        public String text;
        /** 是否有语音 */
        public boolean exitFile;
        /** 本地录音文件 */
        public String natviePath;
        /** 已上传的语音地址（不含前缀），为空时需先上传 natviePath */
        public String remotePath;
        /** 语音时长（秒） */
        public String AudioDate;
    }
}
