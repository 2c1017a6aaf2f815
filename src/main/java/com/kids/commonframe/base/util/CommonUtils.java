/*
 * Static helpers with no shared state: package version lookup, file and storage checks, network
 * type, system intents for installing and dialing, running-service lookup, size formatting and
 * message previews. The version lookups return a fixed value instead of throwing.
 */
package com.kids.commonframe.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 常用工具
 */
public class CommonUtils {

    /** 当前应用版本号 */
    public static String getVersionCode(Context context) {
        try {
            // Any failure, such as the package not being found, yields "0".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /** 当前应用版本名 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** 安装包的版本号, 不是有效安装包时为 null */
    public static String getApkVersionCode(Context context, String apkPath) {
        // getPackageArchiveInfo returns null for a file that is missing or not a valid package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : String.valueOf(info.versionCode);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExitsSdcard() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active Wi-Fi connection counts; no network or mobile data gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets any context, not only an activity, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the full class name exactly against each running service the system reports.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** 语音文件目录 */
    public static String getVoicePath(Context context) {
        // mkdirs creates the folder and any missing parents; an existing folder is left as it is,
        // and its path is still returned.
        File dir = new File(context.getExternalFilesDir(null), "voice");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 拨打电话 */
    public static void callNumber(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** 文件大小格式化 */
    public static String formetFileSize(long size) {
        // Picks the largest unit not above the size and keeps two decimals. For example, 1536
        // gives 1536/1024.0 = 1.5, printed "1.50K", and 1048576 gives "1.00M". Anything under
        // 1024, negatives included, stays in bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "M";
        }
        return df.format(size / 1073741824.0) + "G";
    }

    /** 消息摘要, 用于通知栏 */
    public static String getMessageDigest(EMMessage message, Context context) {
        // Text messages show their body; every other type shows a fixed placeholder.
        if (message.getType() == EMMessage.Type.TXT) {
            return ((TextMessageBody) message.getBody()).getMessage();
        }
        return "[消息]";
    }
}
