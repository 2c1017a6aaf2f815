/*
 * Callback with a hook before a run, a run step that returns a boolean, and an after hook that is
 * told whether to animate.
 */
package com.rallevik.teacher.widget.residemenu;

public interface Callback {

	void onBefore();

	boolean onRun();

	void onAfter(boolean animation);
}
