/*
 * Builds and at once shows AlertDialogs for confirmation, returning the shown dialog so callers
 * can dismiss it. The two-button dialogs map their buttons to the listener's confirm and cancel;
 * the single-button variant only ever calls confirm.
 */
package com.rallevik.teacher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class Dialog {

    /**
     * Neither method runs when the back key closes the dialog, because no cancel listener is set.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /** 确定、取消两个按钮 */
    public static AlertDialog ShowTransDialog(Context context, String message, String title,
                                              final DialogClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so it must not be null.
                        // AlertDialog closes itself after either button.
                        listener.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                }).show();
    }

    public static AlertDialog showSelectDialog(Context context, String message, String title,
                                               DialogClickListener listener) {
        // Same as ShowTransDialog. Which overload runs depends on whether the third argument is
        // the title or the listener.
        return ShowTransDialog(context, message, title, listener);
    }

    /** 只有一个按钮 */
    public static AlertDialog showSelectDialog(Context context, String message,
                                               final DialogClickListener listener, String buttonText) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                }).show();
    }
}
