/*
 * Starts C2DMRegisterService for every broadcast it receives, without checking the action; apart
 * from entry and exit logging it does nothing else.
 */
package com.org.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.org.utils.LogUtils;

public class OnBootBroadcastReceiver extends BroadcastReceiver {
	private static final String LOG_CLASS = "OnBootBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		String LOG_FUNCTION = "onReceive";
		
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// An explicit intent, so only that service class is started.
		Intent sendingIntent = new Intent(context, C2DMRegisterService.class);
		context.startService(sendingIntent);
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
}
