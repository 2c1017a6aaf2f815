// Stand-in for Vitamio (io.vov.vitamio): its Log, formatting msg with args and logging under the tag "Vitamio".
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void i(String msg, Object... args) {
        android.util.Log.i(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        android.util.Log.d(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        android.util.Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg + " " + java.util.Arrays.toString(args);
        }
    }
}
