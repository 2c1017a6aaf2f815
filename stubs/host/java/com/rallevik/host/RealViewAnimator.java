package com.rallevik.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's shadow of ViewAnimator (not part of the app): lets Android's own ViewAnimator code run.
 * Robolectric's shadow does not wrap a displayed-child index past the last child, so a flipper that
 * gets its only child at index 0 showed nothing.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
