/*
 * A bottom popup with delete and edit buttons whose clicks go to the caller's listener. It fills
 * the screen width, takes focus while shown, and closes when a touch is released above its
 * pop_layout area.
 */
package com.rallevik.teacher.commun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallevik.teacher.R;

/**
 * 未发布公告的弹窗效果
 */
public class UnNoticerepliedpop extends PopupWindow {

    private View mMenuView;
    private TextView noticere_delete;
    private TextView modification;

    @SuppressLint("ClickableViewAccessibility")
    public UnNoticerepliedpop(Activity context, View.OnClickListener itemsOnClick){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.unnoticerepliedpop, null);
        noticere_delete = (TextView) mMenuView.findViewById(R.id.noticere_delete);
        modification = (TextView) mMenuView.findViewById(R.id.modification);
        modification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both buttons report to the caller's itemsOnClick, which dismisses the popup itself after
        // handling the click.
        modification.setOnClickListener(itemsOnClick);
        noticere_delete.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive key and touch input while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击弹窗内容以外的区域时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The top edge of pop_layout inside the popup view marks where the content begins.
                // For example, with a top of 200, releasing at y 150 dismisses the popup and
                // releasing at y 250 does not. Every touch is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
