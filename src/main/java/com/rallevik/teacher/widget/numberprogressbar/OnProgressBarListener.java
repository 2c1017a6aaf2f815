/*
 * Listener told a progress bar's current value and its maximum when progress changes.
 */
package com.rallevik.teacher.widget.numberprogressbar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);}
