/*
 * A PhotoView with hooks for enter and exit transitions. transformIn and transformOut report
 * completion at once, with mode 1 or 2, to the listener if one is set.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可缩放的大图；进入、退出完成时通知监听者（1 进入，2 退出）
 */
public class SmoothImageView extends PhotoView {

    /**
     * Mode values passed to TransformListener.onTransformComplete; listeners compare against these
     * constants.
     */
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private TransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 缩略图的宽高和屏幕位置 */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
    }

    public void setOnTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    public void transformIn() {
        if (transformListener != null) {
            // Called synchronously, so the listener runs before transformIn returns.
            transformListener.onTransformComplete(STATE_TRANSFORM_IN);
        }
    }

    public void transformOut() {
        if (transformListener != null) {
            transformListener.onTransformComplete(STATE_TRANSFORM_OUT);
        }
    }

    public interface TransformListener {
        void onTransformComplete(int mode);
    }
}
