/*
 * Centered progress dialog with a loading spinner and a message line that setMessage makes visible
 * and fills. Touching outside does not close it.
 */
package com.rallevik.teacher.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevik.teacher.R;

public class ChooseHeadIconProgressDialog extends Dialog {

    private AnimationDrawable anim;
    private TextView tvMsg;

    public ChooseHeadIconProgressDialog(Context context) {

        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.choose_head_icon_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // 点击屏幕不会隐藏对话框
        setCanceledOnTouchOutside(false);
        ProgressBar bar = (ProgressBar) this.findViewById(R.id.loadingProgress);
        tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
    }

    @Override
    public void show() {
        // show and dismiss only defer to Dialog and add no behavior.
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Shows the message line and sets its text; each call replaces the previous message.
     */
    public void setMessage(String msg) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(msg);


    }

}
