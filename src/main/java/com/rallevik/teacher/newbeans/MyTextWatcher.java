/*
 * A TextWatcher bound to one SelectHomeContext that copies the field's text into that bean after
 * every edit.
 */
package com.rallevik.teacher.newbeans;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 作业内容输入框的监听：输入的文字写回对应的作业条目
 */
public class MyTextWatcher implements TextWatcher {
    private final SelectHomeContext bean;

    public MyTextWatcher(SelectHomeContext bean) {
        this.bean = bean;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is copied each time, not just the changed range, so the bean
        // always matches the field; the other two callbacks do nothing.
        bean.setContent(s.toString());
    }
}
