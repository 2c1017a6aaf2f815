/*
 * Builds an alert dialog in code: an optional title, a message, and a row of two equally weighted
 * buttons whose visibility setModel chooses. A button click first dismisses the dialog and then
 * calls the listener stored for that button, passing the button and this dialog. The title view
 * stays hidden until setTitle receives non-empty text.
 */
package com.kids.commonframe.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevik.teacher.R;

/**
 * 通用提示对话框: 标题、内容和左右按钮
 * model 0 只显示左按钮, 1 只显示右按钮, 2 两个都显示
 */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button leftBtn;
    private final Button rightBtn;
    private DialogListener leftListener;
    private DialogListener rightListener;

    public interface DialogListener {
        void doClickButton(Button btn, CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels; the bottom padding is half of it, so at density 2.0 the sides get 32 px
        // and the bottom 16 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        leftBtn = new Button(context);
        rightBtn = new Button(context);
        // Fixed resource ids let listener code tell the two buttons apart through getId().
        leftBtn.setId(R.id.leftBtn);
        rightBtn.setId(R.id.rightBtn);
        // Width 0 with weight 1 splits the row evenly; when one button is GONE, the other fills
        // the row.
        buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        // A transparent window background leaves only the white root visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        leftBtn.setOnClickListener(v -> onButton(leftBtn, leftListener));
        rightBtn.setOnClickListener(v -> onButton(rightBtn, rightListener));
        // Both buttons are visible until a caller picks another model.
        setModel(2);
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener that wants the dialog kept
     * on screen has to show it again.
     */
    private void onButton(Button btn, DialogListener listener) {
        dismiss();
        // A button without a listener still dismisses the dialog.
        if (listener != null) {
            listener.doClickButton(btn, this);
        }
    }

    /**
     * 0 hides rightBtn, 1 hides leftBtn, and any other value shows both.
     */
    public void setModel(int model) {
        leftBtn.setVisibility(model == 1 ? View.GONE : View.VISIBLE);
        rightBtn.setVisibility(model == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title row, so passing empty text clears a title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces both the label and the listener; a null listener leaves a button that only
     * dismisses.
     */
    public void setLeftBtnListener(String text, DialogListener listener) {
        leftBtn.setText(text);
        leftListener = listener;
    }

    public void setRightBtnListener(String text, DialogListener listener) {
        rightBtn.setText(text);
        rightListener = listener;
    }

    public void setLeftBtnColor(int color) {
        leftBtn.setTextColor(color);
    }
}
