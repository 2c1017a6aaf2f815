/*
 * Opens the system share chooser with a subject and text.
 */
package com.rallevik.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：交给系统的分享（ACTION_SEND）
 */
public class ShareUtil {

    public static void showShare(Context context, String title, String text, String imageUrl, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended to the text after a single space.
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** 是否网络地址 */
    public static boolean isNetWorkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
