package com.galmevel.hdmeeting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.org.utils.LibFlags;
import com.org.utils.LogUtils;

/**
 * Runs one ThreadSyncPool while LibFlags.isServiceSyncRunning holds; a start while it runs starts
 * no second pool.
 */
public class ServiceSync extends Service {

	private static final String LOG_CLASS = "ServiceSync";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String LOG_FUNCTION = "onStartCommand";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		if (!LibFlags.isServiceSyncRunning) {
			LibFlags.isServiceSyncRunning = true;
			new ThreadSyncPool(LOG_CLASS, this).start();
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return START_STICKY;
	}
}
