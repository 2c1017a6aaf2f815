/*
 * Shows the new version's notes from a GrayReleaseBean with update and cancel buttons. Both clicks
 * arrive in onClick and are told apart by view id. Update queues the bean's update URL with
 * DownloadManager, shows a toast and closes. Cancel goes to the registered
 * UpdateDialogCancelListener if one is set, and otherwise just dismisses.
 */
package com.rallevik.teacher;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.download.DownloadEntry;
import com.kids.commonframe.download.DownloadManager;
import com.rallevik.teacher.bean.GrayReleaseBean;

/**
 * 版本更新对话框：显示新版本说明，"立即更新"在后台下载安装包。
 * VersionUpFlag 为 "2"（强制升级）时没有取消按钮，也不能返回关闭。
 */
public class CustomUpdateDialog extends Dialog implements View.OnClickListener {

    private GrayReleaseBean bean;
    private Button cancelBtn;
    private UpdateDialogCancelListener cancelListener;

    public CustomUpdateDialog(Context context, GrayReleaseBean bean) {
        super(context, R.style.loading_dialog1);
        this.bean = bean;
        setContentView(R.layout.custom_update_dialog);
        TextView message = (TextView) findViewById(R.id.update_message);
        // Null or empty version text falls back to a default prompt.
        message.setText(TextUtils.isEmpty(bean.getVersionInfo()) ? "发现新版本，是否立即更新？" : bean.getVersionInfo());
        cancelBtn = (Button) findViewById(R.id.update_cancel);
        cancelBtn.setOnClickListener(this);
        findViewById(R.id.update_ok).setOnClickListener(this);
        // Only the exact string "2" counts; a null or any other flag leaves the cancel button
        // visible.
        boolean force = "2".equals(bean.getVersionUpFlag());
        cancelBtn.setVisibility(force ? View.GONE : View.VISIBLE);
        // Not cancelable also means touching outside the dialog does not close it.
        setCancelable(!force);
    }

    public void setCancelBtnListener(UpdateDialogCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_cancel) {
            if (cancelListener != null) {
                // With a listener set, the dialog is not dismissed here; the listener receives the
                // dialog and decides what to do.
                cancelListener.doCancelButton(cancelBtn, this);
            } else {
                dismiss();
            }
        } else {
            // Any id other than update_cancel starts the download, and here that is update_ok.
            DownloadManager.getInstance(getContext()).add(new DownloadEntry(bean.getUpdateUrl()));
            ToastUtil.show(getContext(), "正在后台下载新版本");
            dismiss();
        }
    }

    /** 取消按钮回调 */
    public interface UpdateDialogCancelListener {
        void doCancelButton(Button btn, CustomUpdateDialog dialog);
    }
}
