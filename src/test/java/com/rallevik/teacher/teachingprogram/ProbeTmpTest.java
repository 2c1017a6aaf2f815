package com.rallevik.teacher.teachingprogram;

import android.widget.ListView;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @Test
    public void probe() {
        ViewFlipper f = new ViewFlipper(RuntimeEnvironment.getApplication()) {
            @Override public void setDisplayedChild(int w) { System.out.println("PROBE set " + w + " count=" + getChildCount()); new Throwable().printStackTrace(System.out); super.setDisplayedChild(w); }
        };
        ListView l = new ListView(RuntimeEnvironment.getApplication());
        System.out.println("PROBE0 which=" + f.getDisplayedChild());
        f.removeAllViews();
        System.out.println("PROBE1 which=" + f.getDisplayedChild());
        f.addView(l, 0, new android.view.ViewGroup.LayoutParams(-1, -1));
        System.out.println("PROBE1b count=" + f.getChildCount());
        System.out.println("PROBE vis=" + l.getVisibility() + " which=" + f.getDisplayedChild());
        ViewFlipper f2 = new ViewFlipper(RuntimeEnvironment.getApplication());
        ListView l2 = new ListView(RuntimeEnvironment.getApplication());
        f2.addView(l2);
        System.out.println("PROBE2 vis=" + l2.getVisibility() + " which=" + f2.getDisplayedChild());
    }
}
