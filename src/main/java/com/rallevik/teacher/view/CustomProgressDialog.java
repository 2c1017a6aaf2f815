/*
 * A loading dialog that behaves exactly like CustomProgressDialogGG; because its constructor is
 * private, it is made only through createDialog.
 */
package com.rallevik.teacher.view;

import android.content.Context;

/**
 * 加载中对话框（教学计划页面使用）
 */
public class CustomProgressDialog extends CustomProgressDialogGG {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
