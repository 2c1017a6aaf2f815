/*
 * An EditText that records every TextWatcher it is given, so all of them can be removed in one
 * call and text can be set from code without firing them.
 */
package com.rallevik.teacher.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可一次去掉全部 TextWatcher 的输入框（代码设置文字时不触发监听）
 */
public class NoWatchEditText extends EditText {

    private List<TextWatcher> watchers;

    public NoWatchEditText(Context context) {
        super(context);
    }

    public NoWatchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created on the first add; before that, removal only reaches the superclass.
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /** 去掉所有监听 */
    public void removeTextChangedListener() {
        if (watchers != null) {
            // Loops over a copy because each removal also deletes from the watchers list, which
            // would break a direct loop over it.
            for (TextWatcher watcher : new ArrayList<>(watchers)) {
                removeTextChangedListener(watcher);
            }
        }
    }
}
