// Stand-in for the Testin crash-reporting service (com.testin.agent): no reports are sent.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    public static void init(Context context) {
    }
}
