/*
 * Extends the pull-to-refresh list with a text footer, created on first use, that says whether
 * more rows remain to load. onFooterRefreshComplete stops the refresh indicator and recomputes the
 * footer by comparing the adapter's data rows with the total passed in.
 */
package com.kids.commonframe.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 带底部状态栏的下拉刷新列表: 底部显示是否还有更多数据
 */
public class IPullToRefreshListView extends PullToRefreshListView {
    private TextView footerView;

    public IPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按已加载条数和总数设置底部提示 */
    public void initFooterView(int count, int total) {
        // Created once; later calls only change its text. It is added as a non-selectable footer.
        if (footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextColor(Color.GRAY);
            footerView.setPadding(0, 24, 0, 24);
            getRefreshableView().addFooterView(footerView, null, false);
        }
        // count 10 of total 25 prompts for more; 25 of 25 says there is no more; 0 of 0 shows
        // empty text.
        footerView.setText(count < total ? "上拉加载更多" : (count == 0 ? "" : "没有更多了"));
    }

    public void onFooterRefreshComplete(int total) {
        onRefreshComplete();
        // The list's adapter count includes header and footer views, so both are subtracted to get
        // the number of data rows.
        initFooterView(getRefreshableView().getAdapter() == null ? 0
                : getRefreshableView().getAdapter().getCount() - getRefreshableView().getHeaderViewsCount()
                - getRefreshableView().getFooterViewsCount(), total);
    }
}
