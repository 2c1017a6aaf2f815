package com.rallevik.teacher.activity.base;

/**
 * 旧版 Fragment 的基类，即框架的 BaseFragment（createViewByLayoutId 给出布局）。
 */
public abstract class BaseFragment extends com.kids.commonframe.base.BaseFragment {
}
