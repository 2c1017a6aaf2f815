// Stand-in for io.vov.vitamio.medial: reports screen on/off and unlock (user present) broadcasts.
package io.vov.vitamio.medial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenLockListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public ScreenLockListener(Context context) {
        this.context = context;
    }

    public void begin(final ScreenStateListener listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) listener.onScreenOn();
                else if (Intent.ACTION_SCREEN_OFF.equals(action)) listener.onScreenOff();
                else if (Intent.ACTION_USER_PRESENT.equals(action)) listener.onUserPresent();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public void unregisterListener() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
