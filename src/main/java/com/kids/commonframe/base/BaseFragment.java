/*
 * Inflates the subclass layout once in onCreate and binds annotated fields to it. Every
 * onCreateView then returns that same view, so the view and its bound fields survive the
 * fragment's view being destroyed and recreated. getMainView and findViewById use this view and
 * need onCreate to have run first.
 */
package com.kids.commonframe.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Fragment基类: 在 onCreate 中加载布局并注入视图, 子类 onCreate 即可使用注入的控件
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    private View mainView;

    /** 布局ID */
    protected abstract int createViewByLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Inflated with no parent, so the layout exists before any container does.
        mainView = LayoutInflater.from(mContext).inflate(createViewByLayoutId(), null);
        ViewUtils.inject(this, mainView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still sit in a container from an earlier onCreateView; detaching it
        // first avoids the exception Android throws when a view that already has a parent is added
        // again.
        if (mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    public View getMainView() {
        return mainView;
    }

    public View findViewById(int id) {
        return mainView.findViewById(id);
    }
}
