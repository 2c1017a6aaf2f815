/*
 * Draws a menu icon from plain lines in one paint: three horizontal bars, or a left-pointing arrow
 * when the state is ARROW. The constructor fixes the 24 dp intrinsic size, the color, the stroke
 * width and round caps. animateIconState stores the new state and asks for a redraw, and draw
 * reads the state each time, fitting the shape to whatever bounds the drawable is given.
 */
package com.rallevik.teacher.widget.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 菜单按钮图标：三条横线（菜单关闭）或箭头（菜单打开）
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW
    }

    public enum Stroke {
        EXTRA_THIN(2);

        /**
         * Stroke width in dp; the constructor multiplies it by screen density for the paint.
         */
        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke, int scale, int transformDuration) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStrokeWidth(stroke.dp * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void animateIconState(IconState state) {
        this.state = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Lines span the middle 60% across, and the bars sit at 30%, 50% and 70% of the height;
        // for bounds 0–100 that is l=20, r=80, t=30, m=50, bt=70.
        float l = b.left + b.width() * 0.2f, r = b.right - b.width() * 0.2f;
        float t = b.top + b.height() * 0.3f, m = b.exactCenterY(), bt = b.bottom - b.height() * 0.3f;
        if (state == IconState.ARROW) {
            // Both head strokes start at the tip on the left and run back at 45°, each half the
            // shaft length: with the numbers above they end at (50,20) and (50,80).
            float head = (r - l) / 2;
            canvas.drawLine(l, m, r, m, paint);
            canvas.drawLine(l, m, l + head, m - head, paint);
            canvas.drawLine(l, m, l + head, m + head, paint);
        } else {
            canvas.drawLine(l, t, r, t, paint);
            canvas.drawLine(l, m, r, m, paint);
            canvas.drawLine(l, bt, r, bt, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only anti-aliased lines are drawn, so everything around them stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
