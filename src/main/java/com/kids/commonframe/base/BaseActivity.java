/*
 * Shared activity behavior. onCreate stores the screen size in GlobalConstant's static fields and
 * creates the common dialog. Each setContentView overload then runs view injection, so annotated
 * fields are bound as soon as a layout is set. The title setters find a title bar in the layout or
 * insert one above the page, so they only work after setContentView has put a page into the
 * content frame. onDestroy tears down the lazily built progress dialog and every receiver
 * registered here.
 */
package com.kids.commonframe.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.rallevik.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类: 视图注入、标题栏、提示框、加载框、广播注册
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Points to this activity, so subclasses and their inner classes can use it as a context.
     */
    protected BaseActivity mContext;
    /** 通用提示框 */
    protected CustomDialog dialog;
    private ProgressDialog progressDialog;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dialog = new CustomDialog(this);
        // Rewritten each time an activity is created, so the global width and height follow the
        // display of the most recently created activity.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        GlobalConstant.screenW = dm.widthPixels;
        GlobalConstant.screenH = dm.heightPixels;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is attached, because injection finds the annotated views in the
        // activity's hierarchy.
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    /** 标题栏左侧默认关闭页面, 然后注入 @ViewInject / @OnClick */
    private void injectViews() {
        View left = findViewById(R.id.titleLeftLayout);
        if (left != null) {
            left.setOnClickListener(v -> finish());
        }
        ViewUtils.inject(this);
    }

    /** 标题栏; 布局中没有时加在页面顶部 */
    private View titleBar() {
        // Null when the layout has no titleLayout and the content frame is still empty, as before
        // setContentView; callers then change nothing.
        View bar = findViewById(R.id.titleLayout);
        ViewGroup content = findViewById(android.R.id.content);
        if (bar == null && content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            content.removeView(page);
            // The page moves into a vertical LinearLayout under a newly inflated bar; height 0
            // with weight 1 gives it whatever the bar leaves, e.g. 1776 pixels of a 1920-pixel
            // frame under a 144-pixel bar.
            LinearLayout wrap = new LinearLayout(this);
            wrap.setOrientation(LinearLayout.VERTICAL);
            bar = getLayoutInflater().inflate(R.layout.commonframe_title_bar, wrap, false);
            wrap.addView(bar);
            wrap.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content.addView(wrap);
            // Repeated because the hierarchy changed: the new bar's left area needs the finish
            // listener, and annotated fields are bound again.
            injectViews();
        }
        return bar;
    }

    /**
     * Null when there is no bar or the id isn't inside it; the setters then skip setting content.
     */
    private <T extends View> T titleView(int id, boolean show) {
        View bar = titleBar();
        T view = bar == null ? null : bar.findViewById(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public void setTitleText(boolean show, String text) {
        TextView view = titleView(R.id.titleText, show);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTitleLeftText(boolean show, String text) {
        TextView view = titleView(R.id.titleLeftText, show);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTitleRightText(boolean show, String text) {
        TextView view = titleView(R.id.titleRightText, show);
        if (view != null) {
            view.setText(text);
        }
        view = pageTitleView(R.id.title_tv_rigth, show);
        if (view != null) {
            view.setText(text);
        }
    }

    /** 页面布局自带的标题栏控件（title_tv_rigth、title_iv_rigth）：与框架标题栏一同显示、隐藏 */
    private <T extends View> T pageTitleView(int id, boolean show) {
        T view = findViewById(id);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public void setTitleLeftIcon(boolean show, int resId) {
        ImageView view = titleView(R.id.titlebar_img_left, show);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setTitleRigthIcon(boolean show, int resId) {
        ImageView view = titleView(R.id.titleRightImg, show);
        if (view != null) {
            view.setImageResource(resId);
        }
        view = pageTitleView(R.id.title_iv_rigth, show);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void showIProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Skipped while the activity is finishing, since its window is being torn down; the
        // isShowing check stops repeated calls from showing it twice.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissIProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 注册广播, 页面销毁时注销 */
    public void addBroadReceiver(String action, BroadcastReceiver receiver) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        receivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered and the dialog dismissed before super.onDestroy, so neither
        // outlives the activity.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        dismissIProgressDialog();
        super.onDestroy();
    }
}
