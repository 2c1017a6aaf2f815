/*
 * Slides the main view sideways with translationX to uncover the menu beneath it, up to 60% of the
 * layout width. onInterceptTouchEvent records each touch and takes over a horizontal swipe in the
 * opening or closing direction; onTouchEvent then moves the main view, reports the fraction, and
 * on release snaps open or closed at the halfway mark. open and close move the view with or
 * without a 200 ms animation, and setStatus informs the listener only when the state becomes Open
 * or Close.
 */
package com.rallevik.teacher.widget.residemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 首页侧滑菜单：第一个子 View 是菜单，最后一个是主界面。
 * 向右拖动主界面或调用 open() 打开，向左拖动、点主界面或调用 close() 关闭。
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    /**
     * Drag is assigned directly while a finger moves, bypassing setStatus, so no listener call
     * comes with it.
     */
    private Status status = Status.Close;
    private DragListener dragListener;
    private final int touchSlop;
    private float downX, downY, startX;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public Status getStatus() {
        return status;
    }

    private View menu() {
        return getChildAt(0);
    }

    private View main() {
        return getChildAt(getChildCount() - 1);
    }

    /** 主界面右移的最大距离 */
    private int range() {
        // E.g. 600 px on a 1000 px wide layout.
        return (int) (getWidth() * 0.6f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a single child, menu and main are the same view, so it stays visible.
        if (getChildCount() > 1) {
            menu().setVisibility(INVISIBLE);
        }
    }

    public void open(boolean animate) {
        menu().setVisibility(VISIBLE);
        moveTo(range(), animate, false);
        setStatus(Status.Open);
    }

    public void close(boolean animate) {
        moveTo(0, animate, true);
        setStatus(Status.Close);
    }

    private void moveTo(float x, boolean animate, final boolean hideMenu) {
        View main = main();
        main.animate().cancel();
        Runnable end = new Runnable() {
            @Override
            public void run() {
                // The status check means that if this runs after a later open, the menu stays
                // visible.
                if (hideMenu && status == Status.Close) {
                    menu().setVisibility(INVISIBLE);
                }
            }
        };
        if (animate) {
            main.animate().translationX(x).setDuration(200).withEndAction(end);
        } else {
            main.setTranslationX(x);
            end.run();
        }
    }

    private void setStatus(Status newStatus) {
        // Repeating the current status fires nothing; the release path in onTouchEvent relies on
        // this.
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (dragListener != null) {
            if (newStatus == Status.Open) {
                dragListener.onOpen();
            } else if (newStatus == Status.Close) {
                dragListener.onClose();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well, because when a swipe is intercepted on a MOVE,
                // onTouchEvent never receives the DOWN.
                downX = ev.getX();
                downY = ev.getY();
                startX = main().getTranslationX();
                dragging = false;
                // 菜单打开时，点在主界面上的触摸都由本布局处理
                return status == Status.Open && downX >= startX;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Takes over only past the touch slop, more horizontal than vertical, and
                // rightward when closed or leftward otherwise; other gestures stay with the
                // children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (dx > 0) == (status == Status.Close)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = main().getTranslationX();
                // Claiming the DOWN keeps the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped to 0..range: range 600, startX 0 and dx 300 give x 300 and
                    // onDrag(0.5).
                    float x = Math.max(0, Math.min(range(), startX + dx));
                    menu().setVisibility(VISIBLE);
                    main().setTranslationX(x);
                    status = Status.Drag;
                    if (dragListener != null) {
                        dragListener.onDrag(x / range());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Restoring the status from where the drag began makes open or close below
                    // notify only when the drag changed it: a drag from closed that is released
                    // short of half calls close() with no onClose.
                    boolean wasOpen = startX > 0;
                    status = wasOpen ? Status.Open : Status.Close;
                    // Strictly more than half, so at exactly 300 of 600 it closes.
                    if (main().getTranslationX() > range() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                } else if (status == Status.Open) {
                    // A tap without dragging while open closes the menu.
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }
}
