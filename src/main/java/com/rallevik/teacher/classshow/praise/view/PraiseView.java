/*
 * Image view with a checked flag for likes. setSelected mirrors the flag into the view state, so
 * state-based drawables follow it. When there is no drawable, onDraw paints a filled pink dot when
 * checked and a grey ring otherwise.
 */
package com.rallevik.teacher.classshow.praise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点赞按钮：已赞为实心粉色圆点，未赞为灰色圆圈
 */
public class PraiseView extends ImageView {

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PraiseView(Context context) {
        super(context);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate makes the fallback circle redraw with the new style and colour.
        setSelected(checked);
        invalidate();
    }

    /** 切换赞的状态 */
    public void checkChange() {
        setChecked(!checked);
    }

    /** 直接设为已赞 */
    public void defalutCheck() {
        setChecked(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn only when no image is set, so a set drawable fully replaces the circle.
        if (getDrawable() == null) {
            // Example: a 48×60 view gives r=16 and a stroke width of 4.
            float r = Math.min(getWidth(), getHeight()) / 3f;
            paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(r / 4);
            paint.setColor(checked ? Color.rgb(255, 162, 206) : Color.GRAY);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
