/*
 * Tiles up to several member bitmaps into one 120×120 image and shows it through the parent view.
 */
package com.rallevik.teacher.circularview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 群头像：把几个成员头像拼成一张圆形图片
 */
public class CircularImageView extends CircleImageView {

    private static final int SIZE = 120;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(ArrayList<Bitmap> bitmaps) {
        int n = bitmaps.size();
        // With an empty list the current image is left unchanged.
        if (n == 0) {
            return;
        }
        // Example with 5 bitmaps: cols=ceil(√5)=3, rows=(5+2)/3=2, cell=120/3=40,
        // top=(120−80)/2=20, so the grid sits vertically centred and the last row is filled from
        // the left.
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        int cell = SIZE / cols;
        int top = (SIZE - rows * cell) / 2;
        Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < n; i++) {
            Bitmap b = bitmaps.get(i);
            // A null entry leaves its cell empty but still takes up its slot.
            if (b != null) {
                int x = (i % cols) * cell, y = top + (i / cols) * cell;
                canvas.drawBitmap(b, null, new Rect(x, y, x + cell, y + cell), null);
            }
        }
        setImageBitmap(result);
    }
}
