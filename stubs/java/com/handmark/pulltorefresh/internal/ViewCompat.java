// Stand-in for the app's modified PullToRefresh library (com.handmark.pulltorefresh): posts to the next animation frame.
package com.handmark.pulltorefresh.internal;

import android.view.View;

public class ViewCompat {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
