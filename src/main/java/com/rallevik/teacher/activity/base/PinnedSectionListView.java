/*
 * A ListView whose adapter marks which row types are section headers. The constructors only pass
 * through to ListView, so this class itself runs no pinning logic.
 */
package com.rallevik.teacher.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表（分组标题由适配器标出）
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapters implement this to answer, per view type, whether those rows act as headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /** 该类型的行是否分组标题 */
        boolean isItemViewTypePinned(int viewType);
    }
}
