package com.galmevel.hdmeeting;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.org.utils.Constants;
import com.org.utils.LibFlags;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;

/**
 * Shows the progress of the unpacking or the download on a home screen while either runs, and
 * hides it otherwise.
 */
public class ThreadContentProgress extends Thread {

	private String LOG_CLASS;
	private Activity screen;
	private LinearLayout _vProgressContainer;
	private ProgressBar _vProgressBar;
	private TextView _vProgressText;
	private volatile boolean isThreadActive = true;

	public ThreadContentProgress(String logClass_, Activity screen_, LinearLayout _vProgressContainer_,
			ProgressBar _vProgressBar_, TextView _vProgressText_) {
		LOG_CLASS = logClass_;
		screen = screen_;
		_vProgressContainer = _vProgressContainer_;
		_vProgressBar = _vProgressBar_;
		_vProgressText = _vProgressText_;
	}

	public void stopThread() {
		isThreadActive = false;
	}

	public void run() {
		final String LOG_FUNCTION = "ThreadContentProgress";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);

		while (isThreadActive) {
			final boolean extracting = LibFlags.isContentExtracting;
			final boolean downloading = LibFlags.isContentDownloading;
			final int percentage = extracting ? LibFlags.extractPercentage : Constants.DOWNLOADED_ARTICLES_PERCENTAGE;

			screen.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (extracting || downloading) {
						_vProgressBar.setProgress(percentage);
						_vProgressText.setText((extracting ? "Extracting Content " : "Downloading Content ") + percentage + "%");
						_vProgressContainer.setVisibility(View.VISIBLE);
					} else {
						_vProgressContainer.setVisibility(View.GONE);
					}
				}
			});

			LibTime.SleepInSecond(1);
		}

		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
