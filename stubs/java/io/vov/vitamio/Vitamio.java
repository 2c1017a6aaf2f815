// Stand-in for Vitamio (io.vov.vitamio): there are no native codecs to unpack; playback hands on to Android's
// own player, so the library always counts as initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
