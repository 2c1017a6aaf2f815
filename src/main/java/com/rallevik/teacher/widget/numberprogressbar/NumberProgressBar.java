/*
 * Draws a horizontal bar whose blue part grows with progress, followed by the percentage text and
 * then a gray remainder, with every size derived from the view height at draw time. setProgress
 * accepts only 0..max, ignores anything else and keeps the last value.
 */
package com.rallevik.teacher.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 200×20 dp unless the parent's measure spec fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (200 * d), widthMeasureSpec), resolveSize((int) (20 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math; with max 100 the percentage equals progress.
        String text = progress * 100 / max + "%";
        float h = getHeight();
        paint.setTextSize(h * 0.7f);
        float textWidth = paint.measureText(text);
        // Bar length after leaving room for the text and two h/4 gaps: width 400, h 40, text 60
        // wide, progress 50 gives (400−60−20)·0.5 = 160, text at x 170 and gray from 240 to 400.
        // At full progress the gray line has no length.
        float reached = (getWidth() - textWidth - h / 2) * progress / max;
        paint.setStrokeWidth(h / 6);
        paint.setColor(Color.rgb(66, 145, 241));
        canvas.drawLine(0, h / 2, reached, h / 2, paint);
        canvas.drawText(text, reached + h / 4, h * 0.75f, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(reached + textWidth + h / 2, h / 2, getWidth(), h / 2, paint);
    }
}
