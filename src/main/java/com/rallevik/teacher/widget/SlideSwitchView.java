/*
 * A drawn on/off switch: a pill-shaped track, green when on and gray when off, with a white knob
 * at the matching end. A click or toggle flips the state and notifies the listener; setChecked
 * changes the state and redraws without notifying.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关：点击切换，开为绿色，关为灰色
 */
public class SlideSwitchView extends View implements View.OnClickListener, Checkable {

    private boolean checked;
    private OnSwitchChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitchView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnChangeListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Routed through onClick, so toggling from code also notifies the listener.
        onClick(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        if (listener != null) {
            listener.onSwitchChange(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The preferred size is 50 x 28 dp, which is 100 x 56 px at density 2; resolveSize lets an
        // exact or smaller parent size win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
        // A corner radius of h / 2 rounds the short ends into semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's center sits h / 2 from the left or right edge. Its radius is 2 px less than
        // half the height, which leaves a thin rim of track around it.
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }

    public interface OnSwitchChangedListener {
        void onSwitchChange(SlideSwitchView switchView, boolean isChecked);
    }
}
