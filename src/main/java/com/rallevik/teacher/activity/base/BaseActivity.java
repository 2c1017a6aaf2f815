package com.rallevik.teacher.activity.base;

/**
 * 旧版界面的基类，即框架的 BaseActivity（标题栏、进度框、广播）。
 */
public class BaseActivity extends com.kids.commonframe.base.BaseActivity {
}
