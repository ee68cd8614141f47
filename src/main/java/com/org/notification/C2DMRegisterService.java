package com.org.notification;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.org.utils.Configurations;
import com.org.utils.LogUtils;

/**
 * Asks the push service for a registration id; the answer comes to C2DMBroadcastReceiver as a
 * REGISTRATION broadcast.
 */
public class C2DMRegisterService extends Service {

	private static final String LOG_CLASS = "C2DMRegisterService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String LOG_FUNCTION = "onStartCommand";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		try {
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			registrationIntent.setPackage("com.google.android.gsf");
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			registrationIntent.putExtra("sender", Configurations.C2DM_SENDER_EMAIL);
			startService(registrationIntent);
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		stopSelf();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return START_NOT_STICKY;
	}
}
