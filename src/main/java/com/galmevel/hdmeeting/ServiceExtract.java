package com.galmevel.hdmeeting;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.org.database.SettingHelper;
import com.org.utils.Configurations;
import com.org.utils.LibDB;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LibZip;
import com.org.utils.LogUtils;

/**
 * Unpacks the bundled database and pages when ActivitySplash asked for it (LibFlags.isContentExtracting),
 * off the main thread, then releases the screens and threads that wait on the flags.
 */
public class ServiceExtract extends Service {

	private static final String LOG_CLASS = "ServiceExtract";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String LOG_FUNCTION = "onStartCommand";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		if (LibFlags.isContentExtracting && !LibFlags.isServiceExtractRunning) {
			LibFlags.isServiceExtractRunning = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					extract();
				}
			}).start();
		} else if (!LibFlags.isServiceExtractRunning) {
			stopSelf();
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return START_NOT_STICKY;
	}

	private void extract() {
		final String LOG_FUNCTION = "extract";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);
		Context context = getApplicationContext();
		LibFlags.extractPercentage = 0;

		// Keeps the percentage of the files unpacked so far for ThreadContentProgress
		Thread progress = new Thread(new Runnable() {
			@Override
			public void run() {
				while (LibFlags.isContentExtracting) {
					LibFlags.extractPercentage = Math.min(100,
							(LibFlags.extractFiles * 100) / Configurations.NUMBER_OF_FILES_INZIP);
					LibTime.SleepInSecond(0.5);
				}
			}
		});

		try {
			progress.start();
			LibDB.CopyDatabase(context);
			LibZip.ExtractZipData(context);
			LibFlags.extractPercentage = 100;

			SettingHelper.setCurentCodeVersion(context, LibInfo.getAppVersionNumber(context));
			SettingHelper.setInstallUpdateTime(context, LibTime.getCurrentTime());
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} finally {
			LibFlags.isContentExtracting = false;
			LibFlags.isDatabaseReady = true;
			LibFlags.isServiceExtractRunning = false;
			stopSelf();
		}
		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
