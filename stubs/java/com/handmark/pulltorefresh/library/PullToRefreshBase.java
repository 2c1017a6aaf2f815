// Stand-in for the app's modified PullToRefresh library (com.handmark.pulltorefresh): a vertical LinearLayout
// with a header line (shown while refreshing) above the refreshable view. The listeners are kept in
// mOnRefreshListener / mOnRefreshListener2; the host calls them to stand for a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected OnRefreshListener<T> mOnRefreshListener;
    protected OnRefreshListener2<T> mOnRefreshListener2;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private CharSequence mLastUpdatedLabel;
    private final TextView mHeader;
    private final T mRefreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The mode is only stored and nothing here reads it. In the library it decides which ends of
     * the list can be pulled.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Empty in this stub; in the library it turns pulling by over-scroll on or off.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the library uses it to let the list scroll, or stop it scrolling, while
     * refreshing.
     */
    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLastUpdatedLabel = label;
                updateHeader();
            }
        };
    }

    /** 显示刷新头，不调用监听器 */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored, so this stub only shows the header line. The library scrolls the header
     * into view when doScroll is true.
     */
    public final void setRefreshing(boolean doScroll) {
        mRefreshing = true;
        updateHeader();
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        updateHeader();
    }

    /** 本应用改过的版本：参数为数据总数，这里只结束刷新 */
    public void onRefreshComplete(int total) {
        onRefreshComplete();
    }

    private void updateHeader() {
        mHeader.setText(mLastUpdatedLabel == null ? "正在刷新..." : "正在刷新...\n" + mLastUpdatedLabel);
        mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
    }
}
