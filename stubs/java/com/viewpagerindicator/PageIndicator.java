// Stand-in for ViewPagerIndicator (com.viewpagerindicator): an indicator bound to a ViewPager.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager view);
}
