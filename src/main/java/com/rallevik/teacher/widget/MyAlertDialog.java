/*
 * A dialog built in code through chained calls: builder creates the root layout and the Dialog,
 * setView adds content, the button setters append buttons, and show displays it. builder must run
 * first, because every other method uses the layouts and dialog it creates.
 */
package com.rallevik.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 自定义内容的对话框，下方取消、确定两个按钮；点按钮后关闭
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private LinearLayout buttons;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new LinearLayout(context);
        buttons = new LinearLayout(context);
        root.addView(content);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        return this;
    }

    public MyAlertDialog setView(View view) {
        content.addView(view);
        return this;
    }

    /**
     * Negative and positive buttons are built the same way; their left-to-right order comes only
     * from the order of the calls.
     */
    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog closes after every button press either way.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // A width of 0 with weight 1 gives each button an equal share of the row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }
}
