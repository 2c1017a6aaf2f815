// Stand-in for the EaseMob chat SDK (com.easemob): its NotificationCompat.Builder, handed on to support-v4's.
package com.easemob.chat;

import android.content.Context;

public class NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }
    }
}
