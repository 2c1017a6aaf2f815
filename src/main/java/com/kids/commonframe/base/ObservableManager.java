/*
 * Keeps one process-wide set of data-change observers, held by weak references.
 */
package com.kids.commonframe.base;

import android.content.Intent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 数据变化观察者管理
 */
public class ObservableManager {
    private static final ObservableManager INSTANCE = new ObservableManager();
    /** 弱引用: 销毁的页面不会因注册而留在内存里 */
    private final Set<ObservableInterface> observers = Collections.newSetFromMap(new WeakHashMap<ObservableInterface, Boolean>());

    public interface ObservableInterface {
        void dataChanged(Intent intent);
    }

    public static ObservableManager getInstance(BaseActivity activity) {
        // Every caller gets the same shared instance, whatever activity it passes.
        return INSTANCE;
    }

    public void registerDataSetObserver(ObservableInterface observer) {
        // The set compares by equals and hashCode, so an observer registered twice is kept once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
