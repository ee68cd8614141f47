package com.galmevel.hdmeeting;

import android.app.Service;
import android.content.Context;

import com.org.database.ContentWriter;
import com.org.restclient.Processor;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;

public class ThreadSyncPool extends Thread {

	private String LOG_CLASS;
	private Service service;

	public ThreadSyncPool(String logClass_, Service service_) {
		LOG_CLASS = logClass_;
		service = service_;
	}

	@Override
	public void run() {
		final String LOG_FUNCTION = "ThreadSyncPool";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);

		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Wait for Database to get Ready");

		// Waiting for Database to get Ready
		while (LibFlags.isServiceSyncRunning == true && LibFlags.isDatabaseReady == false) {
			LibTime.SleepInSecond(1);
		}

		// Also reached when sync stops before the database is ready; the device is then not
		// registered.
		if (LibFlags.isServiceSyncRunning == true) {
			Context context = service.getApplicationContext();
			ContentWriter.getInstance().fetchAllIssues(context);

			Processor.getInstance().DeviceRegister(LibInfo.getProductID(), LibInfo.getDeviceID(context),
					LibInfo.getAppVersion(context));
		}

		// Waiting for Extraction to get Completed
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Wait for Extraction to get Over");
		while (LibFlags.isServiceSyncRunning == true && LibFlags.isContentExtracting == true) {

			LibTime.SleepInSecond(LibFlags.flagPoolInterval);
		}

		// Each pass starts a requested download, waits for it to finish, and then waits out the
		// periodic delay.
		while (LibFlags.isServiceSyncRunning == true) {

			// Periodic Sync (Sync Request)
			{
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Check Sync Request Status");

				// Sync Request Triggered
				if (LibFlags.isSyncRequestStatus == true) {

					// Reset Sync Request
					LibFlags.isSyncRequestStatus = false;

					// A request that arrives while a download is running is dropped, because the
					// request flag was already reset.
					if (LibFlags.isContentDownloading == false) {

						// Enabled Sync Request Started
						LibFlags.isContentDownloading = true;

						// It will be used to terminate downloading background activity
						LibFlags.isSyncTerminate = false;

						new ThreadContentDownload(LOG_CLASS,service).start();
					}
				}

				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Wait for Content Downloading");

				// Wait Fetching
				while (LibFlags.isContentDownloading == true) {
					// This ends only when isContentDownloading is set back to false elsewhere.
					LibTime.SleepInSecond(LibFlags.flagPoolInterval);
				}

				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Wait for Periodic Sync Delay");

				// Wait for the periodic sync period or until a sync request arrives
				int counter = 0;
				// The counter counts up in flagPoolInterval steps. For example, a period of 60
				// with an interval of 5 gives up to 12 sleeps. A sync request sets the counter to
				// the period to leave early. Stopping sync is not checked here, so shutdown can
				// take a whole period.
				while (counter < LibFlags.periodicSyncPeriod) {
					if (LibFlags.isSyncRequestStatus == true) {

						// Sync Request Come
						counter = LibFlags.periodicSyncPeriod;
					} else {
						LibTime.SleepInSecond(LibFlags.flagPoolInterval);
						counter += LibFlags.flagPoolInterval;
					}
				}

				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Check for Periodic Sync Background");

				// Enabled Sync Request for Next Loop
				if (LibFlags.isSyncPeriodicBackground == true) {

					// Next Sync now
					LibFlags.isSyncRequestStatus = true;
				}
			}
		}

		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
