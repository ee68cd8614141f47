package com.galmevel.hdmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.org.utils.LogUtils;

/**
 * Shows the download messages that FileWriter broadcasts ("msg") to the user.
 */
public class RecieverMessage extends BroadcastReceiver {

	private static final String LOG_CLASS = "RecieverMessage";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String LOG_FUNCTION = "onReceive";
		String msg = intent.getStringExtra("msg");
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Message = " + msg);
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
