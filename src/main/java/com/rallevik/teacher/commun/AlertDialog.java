/*
 * Activity that builds a simple dialog in code from Intent extras. It shows an optional title, the
 * msg text, an optional cancel button and an OK button. Each button sets its result code and
 * closes the page. Leaving with Back sets no result, so the caller receives RESULT_CANCELED.
 */
package com.rallevik.teacher.commun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框页面：显示 msg，确定返回 RESULT_OK；cancel 为 true 时有取消按钮，
 * titleIsCancel 为 true 时不显示标题 title
 */
public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32 px of padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        String title = getIntent().getStringExtra("title");
        // The title is shown only when titleIsCancel is false and a title was passed.
        if (!getIntent().getBooleanExtra("titleIsCancel", false) && title != null) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView msgView = new TextView(this);
        msgView.setText(getIntent().getStringExtra("msg"));
        msgView.setPadding(0, pad, 0, pad);
        root.addView(msgView);
        LinearLayout buttons = new LinearLayout(this);
        if (getIntent().getBooleanExtra("cancel", false)) {
            // Added before OK, so cancel sits on the left.
            addButton(buttons, "取消", RESULT_CANCELED);
        }
        addButton(buttons, "确定", RESULT_OK);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, String text, final int result) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(result);
                finish();
            }
        });
        // A width of 0 with weight 1 splits the row equally between the buttons.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
