/*
 * One callback that receives the view tapped to retry loading.
 */
package com.kids.commonframe.base.devInterface;

import android.view.View;

/**
 * 加载视图重试回调
 */
public interface LoadingLayoutInterface {
    void retryOnClick(View v);
}
