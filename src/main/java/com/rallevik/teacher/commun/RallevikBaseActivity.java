/*
 * Base activity for the chat screens. It prepares a shared image loader with avatar display
 * options and offers a short centered toast. Subclasses must call super.onCreate before using
 * imageLoader or options, since both are set there.
 */
package com.rallevik.teacher.commun;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;

/**
 * 聊天相关界面的基类：头像加载器和提示。
 */
public class RallevikBaseActivity extends FragmentActivity {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Loading, empty and failed avatars all show the default teacher head, and loaded images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_teacher_header)
                .showImageForEmptyUri(R.drawable.default_teacher_header)
                .showImageOnFail(R.drawable.default_teacher_header)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** 关闭加载框；有加载框的子类覆盖 */
    public void dismissProgressDialog() {
    }

    public void showToast(String msg) {
        // The toast uses the application context rather than this activity.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
