// Stand-in for XListView (me.maxwin.view): a ListView with a header row (position 0, holding the refresh time,
// not shown) and a footer "查看更多" that calls IXListViewListener.onLoadMore when tapped.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderText = line(context);
        mHeaderText.setVisibility(GONE);
        addHeaderView(wrap(mHeaderText), null, false);
        mFooterText = line(context);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
                    mPullLoading = true;
                    mFooterText.setText("正在加载...");
                    mListViewListener.onLoadMore();
                }
            }
        });
    }

    private static TextView line(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    private static View wrap(View child) {
        LinearLayout box = new LinearLayout(child.getContext());
        box.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(wrap(mFooterText), null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Empty in this stub, whereas the real XListView shows or hides its pull-to-refresh header
     * here; this list has no pull gesture at all, and only a tap on the footer loads more.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Does nothing here, unlike XListView, which returns its header to the idle state once a
     * refresh ends.
     */
    public void stopRefresh() {
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterText.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderText.setText("最后更新: " + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }
}
