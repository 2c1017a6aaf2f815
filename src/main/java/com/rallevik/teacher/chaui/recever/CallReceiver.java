/*
 * Handles an incoming-call broadcast, reading its "from" and "type" extras and logging it, but
 * only while a user is logged in.
 */
package com.rallevik.teacher.chaui.recever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.rallevik.teacher.base.DemoHXSDKHelper;

/**
 * 电话监听器
 *
 */
public class CallReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Returning here ignores calls that arrive while no user is logged in.
	    if (!DemoHXSDKHelper.getInstance().isLogined()){
            return;
        }
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		
		EMLog.d("CallReceiver", "app received a incoming call");
		
	}

}
