/*
 * A loading dialog built in code: a vertical, centered layout with a spinning ProgressBar above
 * one line of text, which stays empty until setMessage fills it.
 */
package com.rallevik.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class CustomProgressDialogGG extends Dialog {

    private final TextView messageView;

    protected CustomProgressDialogGG(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding converted to pixels; at density 3 that is 48 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        // Taps outside the dialog do not close it; the back key still can.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialogGG createDialog(Context context) {
        return new CustomProgressDialogGG(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
