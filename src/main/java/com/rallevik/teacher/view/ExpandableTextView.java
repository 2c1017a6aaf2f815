/*
 * A TextView that switches between six lines and unlimited lines on click. The state lives in a
 * SparseBooleanArray owned by the caller and keyed by list position, so a recycled row shows the
 * state of the position it is bound to.
 */
package com.rallevik.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认折叠为几行，点击展开或收起，状态按列表位置记住
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 6;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setText(String text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // A position with no entry counts as collapsed.
        setMaxLines(collapsedStatus.get(position, true) ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setText has supplied the shared state.
        if (collapsedStatus == null) {
            return;
        }
        // Flips the stored state: a missing entry reads as collapsed, so the first click stores
        // false and expands the text.
        boolean collapsed = !collapsedStatus.get(position, true);
        collapsedStatus.put(position, collapsed);
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
