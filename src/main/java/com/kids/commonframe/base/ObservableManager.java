package com.kids.commonframe.base;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据变化观察者管理
 */
public class ObservableManager {
    private static final ObservableManager INSTANCE = new ObservableManager();
    private final List<ObservableInterface> observers = new ArrayList<>();

    public interface ObservableInterface {
        void dataChanged(Intent intent);
    }

    public static ObservableManager getInstance(BaseActivity activity) {
        return INSTANCE;
    }

    public void registerDataSetObserver(ObservableInterface observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
