/*
 * Draws the index letters in equal rows from top to bottom and maps a touch height back to a row.
 * While a finger moves, each new row fires the listener once and shows its letter in the optional
 * TextView; lifting or cancelling clears the highlight and hides that view.
 */
package com.rallevik.teacher.works.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：触摸字母时通知列表跳转，并在 TextView 中显示该字母
 */
public class SideBar extends View {

    /**
     * Array order is both drawing order and index order: 26 letters, then "#" at index 26.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Highlighted row, or -1 for none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: 540 px of height gives 20 px rows, 14 px text, and the baseline of row
        // i at 20·(i+1) − 4.
        int singleHeight = getHeight() / b.length;
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = (getWidth() - paint.measureText(b[i])) / 2;
            canvas.drawText(b[i], x, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row from the height fraction; truncation toward zero maps a touch less than one row
        // above the top to 0, and y equal to the height gives 27, which is rejected below.
        int c = (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < b.length) {
            // Reached only when the row differs from the last one, so moves within a row fire
            // nothing.
            if (listener != null) {
                listener.onTouchingLetterChanged(b[c]);
            }
            if (textDialog != null) {
                textDialog.setText(b[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
        }
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
