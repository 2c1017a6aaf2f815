/*
 * Shows one of three list states in a centered vertical layout: loading with a spinner, an empty
 * message with an optional image, or a failure message that retries on tap. The image view's tag
 * marks the failure state: onFailure sets it and show clears it, so a tap reaches the retry
 * listener only after a failure. A successful load with rows hides the whole layout.
 */
package com.kids.commonframe.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;

/**
 * 列表加载状态视图: 加载中、空数据、加载失败(点击重试)
 */
public class LoadingLayout extends LinearLayout {
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private LoadingLayoutInterface retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(progressBar);
        addView(textView);
        setOnClickListener(v -> {
            // Switching to loading also clears the tag, so further taps do nothing until the next
            // failure.
            if (retryListener != null && imageView.getTag() != null) {
                setStatusLoading();
                retryListener.retryOnClick(v);
            }
        });
    }

    public void setOnRetryClickListener(LoadingLayoutInterface listener) {
        retryListener = listener;
    }

    public void setStatusLoading() {
        show(0, true, "加载中...");
    }

    public void onSuccess(int count, String emptyMsg) {
        onSuccess(count, emptyMsg, 0);
    }

    /** 有数据时隐藏, 否则显示空数据提示 */
    public void onSuccess(int count, String emptyMsg, int imgRes) {
        // A count of zero or below shows the empty message; with imgRes 0, no image appears.
        if (count > 0) {
            setVisibility(GONE);
        } else {
            show(imgRes, false, emptyMsg);
        }
    }

    public void onFailure(String errMsg) {
        onFailure(errMsg, 0);
    }

    /** 失败提示, 点击重试 */
    public void onFailure(String errMsg, int imgRes) {
        // A null message falls back to the default text, and the retry hint is always appended on
        // a new line.
        show(imgRes, false, (errMsg == null ? "加载失败" : errMsg) + "\n点击重试");
        // Set after show, because show clears the tag on every call.
        imageView.setTag(Boolean.TRUE);
    }

    private void show(int imgRes, boolean loading, String text) {
        setVisibility(VISIBLE);
        // 0 means no image, so callers pass 0 to show text only.
        imageView.setVisibility(imgRes == 0 ? GONE : VISIBLE);
        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
        imageView.setTag(null);
    }
}
