/*
 * A ListView with a text footer. When scrolling stops with the footer in view, it asks for the
 * next page; a long pull down from the top asks for a refresh. A single loading flag blocks both
 * requests until onLoadComplete or onRefreshComplete clears it.
 */
package com.rallevik.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部自动加载下一页的 ListView；顶部下拉刷新
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    /** 每页条数，少于此数说明没有更多 */
    private static final int PAGE_SIZE = 10;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private TextView footer;
    private boolean loading;
    /**
     * Set only by setResultSize. Once true, no more pages are requested until a later call passes
     * 10 or more.
     */
    private boolean loadFull;
    /**
     * The y position where a drag began with the first row visible, or -1 when the gesture cannot
     * refresh.
     */
    private float downY = -1;

    public AutoListView(Context context) {
        super(context);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("加载更多");
        // Not selectable. getCount includes this footer, so a count of 1 means there are no data
        // rows.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void onRefreshComplete() {
        loading = false;
    }

    public void onLoadComplete() {
        loading = false;
    }

    /** 本次取回的条数 */
    public void setResultSize(int resultSize) {
        loadFull = resultSize < PAGE_SIZE;
        // Reads getCount now, so call this after the adapter holds the new rows. For example, 7
        // results with rows present show the all-loaded text; with only the footer, they show the
        // no-data text.
        footer.setText(loadFull ? (getCount() > 1 ? "已加载全部" : "暂无数据") : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && !loadFull && onLoadListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            footer.setText("正在加载...");
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        switch (ev.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case android.view.MotionEvent.ACTION_UP:
                // A refresh needs a downward drag longer than a quarter of the view's height; for
                // an 800 px list that is more than 200 px.
                if (downY >= 0 && ev.getY() - downY > getHeight() / 4f && !loading && onRefreshListener != null) {
                    loading = true;
                    onRefreshListener.onRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
