// Stand-in for SmartTabLayout (com.ogaclejapan.smarttablayout): the same tab row as the TabPageIndicator
// stand-in, titled from the bound ViewPager adapter's page titles.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.mine.TabPageIndicator;

public class SmartTabLayout extends TabPageIndicator {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
