package com.galmevel.hdmeeting;

import android.app.Service;
import android.content.Context;

import com.org.database.SettingHelper;
import com.org.restclient.Processor;
import com.org.utils.ActivityConstants;
import com.org.utils.Constants;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;

/**
 * One sync with the content server, of the type LibFlags.syncRequestType asks for ("1" all,
 * "0" what changed).
 */
public class ThreadContentDownload extends Thread {

	private String LOG_CLASS;
	private Service service;

	public ThreadContentDownload(String logClass_, Service service_) {
		LOG_CLASS = logClass_;
		service = service_;
	}

	@Override
	public void run() {
		final String LOG_FUNCTION = "ThreadContentDownload";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);

		Context context = service.getApplicationContext();
		try {
			String syncType = LibFlags.syncRequestType;
			ActivityConstants.SYNC_STATUS = true;
			ActivityConstants.SYNC_FULL = ActivityConstants.SYNC_ALL_1.equals(syncType);
			Constants.FIRST_TIME_INSTALL = !SettingHelper.isFirstDBReady(context);

			// reset download counters
			Constants.DOWNLOADED_ARTICLES = 0;
			Constants.DOWNLOADED_ARTICLES_PERCENTAGE = 0;
			Constants.DOWNLOADED_MAGAZINES = 0;
			Constants.DOWNLOADED_MAGAZINES_PERCENTAGE = 0;

			boolean status = Processor.getInstance().insertMagzinesInDatabase(context,
					LibInfo.getProductID(), LibInfo.getDeviceID(context), syncType);
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Sync [" + syncType + "] status = " + status);

			if (status) {
				SettingHelper.setFirstDBReady(context, true);
				SettingHelper.setLastSyncTime(context, LibTime.getCurrentTime());
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} finally {
			LibFlags.syncRequestType = ActivityConstants.SYNC_ALL_0;
			ActivityConstants.SYNC_STATUS = false;
			LibFlags.isDatabaseReady = true;
			LibFlags.isContentDownloading = false;
		}

		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
