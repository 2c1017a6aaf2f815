// Stand-in for ProgressPieView (com.filippudak.ProgressPieView): a circle filled clockwise up to the progress (0-100).
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + 2, (getHeight() - size) / 2 + 2,
                (getWidth() + size) / 2 - 2, (getHeight() + size) / 2 - 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(oval, -90, progress * 3.6f, true, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(oval, paint);
    }
}
