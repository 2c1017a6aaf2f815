/*
 * Builds a white, full-width dialog pinned to the bottom of the window. Its rows are created in
 * code from an id-to-label map and are followed by a cancel row. Tapping a mapped row passes its
 * view to the registered OnBottomDialogClick, which can tell rows apart by view id. Only the
 * cancel row dismisses the dialog.
 */
package com.kids.commonframe.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项对话框; 每项的 View id 就是传入的键
 */
public class CustomBottomDialog extends Dialog {
    private final LinearLayout itemLayout;
    private OnBottomDialogClick onBottomDialogClick;

    public interface OnBottomDialogClick {
        void onItemClick(View view);
    }

    public CustomBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        setContentView(itemLayout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addItemViews(ArrayMap<Integer, String> items) {
        // Earlier rows are cleared first, so calling this again replaces the list instead of
        // appending to it.
        itemLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = newItem(items.valueAt(i));
            // Each row's id is its map key; key 3 gives a row whose getId() returns 3.
            item.setId(items.keyAt(i));
            // The listener is read at click time, so it may be set before or after the rows are
            // added; these clicks do not dismiss the dialog.
            item.setOnClickListener(v -> {
                if (onBottomDialogClick != null) {
                    onBottomDialogClick.onItemClick(v);
                }
            });
        }
        // Added last, so the cancel row sits below the mapped rows.
        newItem("取消").setOnClickListener(v -> dismiss());
    }

    private TextView newItem(String text) {
        TextView item = new TextView(getContext());
        // 14dp in pixels; at density 2.0 this gives 28 px of padding on each side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        itemLayout.addView(item, new LinearLayout.LayoutParams(-1, -2));
        return item;
    }

    public void setOnBottomDialogClick(OnBottomDialogClick onBottomDialogClick) {
        this.onBottomDialogClick = onBottomDialogClick;
    }
}
