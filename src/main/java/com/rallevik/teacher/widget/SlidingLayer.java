/*
 * A FrameLayout panel that starts hidden; openLayer makes it visible, closeLayer hides it, and
 * isOpened reports the state. Each call fires the listener before and after the change, onOpen
 * then onOpened or onClose then onClosed, even when the layer is already in that state.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可打开、关闭的操作菜单层（关闭时隐藏）
 */
public class SlidingLayer extends FrameLayout {

    private boolean opened;
    private OnInteractListener listener;

    public SlidingLayer(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        if (listener != null) {
            listener.onOpen();
        }
        // The change is immediate, so the before and after callbacks run back to back within the
        // same call.
        opened = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onOpened();
        }
    }

    public void closeLayer(boolean smoothAnim) {
        if (listener != null) {
            listener.onClose();
        }
        opened = false;
        setVisibility(GONE);
        if (listener != null) {
            listener.onClosed();
        }
    }

    public interface OnInteractListener {
        void onOpen();

        void onClose();

        void onOpened();

        void onClosed();
    }
}
