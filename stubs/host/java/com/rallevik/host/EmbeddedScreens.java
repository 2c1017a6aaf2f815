package com.rallevik.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * What a screen embedded in another (LocalActivityManager, an ActivityGroup's page) needs of the
 * device, stood in for by the host (not part of the app; registered in robolectric.properties).
 */
public class EmbeddedScreens {
    /** an activity's parent is the one Android gave it; Robolectric's shadow answers only one set on the shadow */
    @Implements(Activity.class)
    public static class Parent extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            try {
                java.lang.reflect.Field parent = Activity.class.getDeclaredField("mParent");
                parent.setAccessible(true);
                return (Activity) parent.get(real);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** the device has no SDK sandbox, so no intent starts a screen of it (Robolectric has no system context to ask) */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
