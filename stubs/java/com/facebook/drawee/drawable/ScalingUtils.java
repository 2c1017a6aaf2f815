// Stand-in for Fresco (com.facebook.drawee): the scale types of a drawee view.
package com.facebook.drawee.drawable;

public class ScalingUtils {

    public enum ScaleType {
        FIT_XY, FIT_CENTER, CENTER_CROP, FOCUS_CROP
    }
}
