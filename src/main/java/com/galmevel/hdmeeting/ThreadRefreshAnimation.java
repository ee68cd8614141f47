/*
 * Shows a spinning refresh icon while content is extracting or downloading, and hides it
 * afterwards. After a one-second pause it starts the animation on the UI thread if either flag is
 * set. It then polls the flags each second until both are false or stopThread is called, and
 * finally hides the view on the UI thread, even if it was never shown.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.org.utils.LibFlags;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;

public class ThreadRefreshAnimation extends Thread {

	private String LOG_CLASS;
	private Activity screen;
	private ImageView _vRefreshImageView;
	/**
	 * Volatile so a stopThread call from another thread is seen by the polling loop.
	 */
	private volatile boolean isThreadActive = true;

	public ThreadRefreshAnimation(String logClass_, Activity screen_, ImageView _vRefreshImageView_) {
		LOG_CLASS = logClass_;
		screen = screen_;
		_vRefreshImageView = _vRefreshImageView_;
	}

	public void stopThread() {
		isThreadActive = false;
	}

	public void run() {
		final String LOG_FUNCTION = "ThreadRefreshAnimation";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);

		// Sleep for some time first
		LibTime.SleepInSecond(1);

		if (LibFlags.isContentExtracting || LibFlags.isContentDownloading) {

			// Animate Refresh for Extraction / Download
			screen.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Show Refresh Screen
					Animation animation = AnimationUtils.loadAnimation(screen, R.anim.custom_anim);
					_vRefreshImageView.setVisibility(View.VISIBLE);
					_vRefreshImageView.startAnimation(animation);
				}
			});
		}

		// A stop request is noticed within about a second, the length of one sleep.
		while (isThreadActive) {
			if (LibFlags.isContentExtracting || LibFlags.isContentDownloading) {

				LibTime.SleepInSecond(1);

			} else {
				break;
			}
		}

		// Animate Refresh for Extraction / Download Over
		screen.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				_vRefreshImageView.setVisibility(View.INVISIBLE);
				_vRefreshImageView.clearAnimation();
			}
		});

		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
