/*
 * Acts as a gate between launch and the real home screen. It hides its search, pager, page index
 * and progress views, applies the cached background image or the configured color, and clears the
 * first-launch flag. RenderUIAsync then shows a progress circle while LibFlags.isDatabaseReady is
 * false and polls that flag on a background thread. Once the flag is true, it opens
 * ActivityHomeMenu or ActivityHomeIcon depending on the config's menu-layout setting, forwards the
 * "UpdateMenu" extra, and finishes itself. onResume records the activity as DataCacher's current
 * screen and callback.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.database.SettingHelper;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.ImageDecoder;
import com.org.utils.LibFlags;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;

import java.util.ArrayList;

public class ActivityHome extends Activity implements ListernerScreenCallback {
	// Class name for LOG
	private static final String LOG_CLASS = "ActivityHome";

	// Views
	private View _vRootContainer;
	private ProgressBar _vProgressBar, _vProgressCircle;
	private LinearLayout _vProgressContainer;
	private TextView _vProgressText;
	private EditText _vSearchEditText;
	private ListView _vSubscriptionListView;
	private LinearLayout _vPageIndexTextView;
	private ViewPager _vMenuPager;
	private ArrayList<ImageView> _vBannerImageView;

	// Local variables
	private Context _mContext;
	/**
	 * Read from the "UpdateMenu" extra with false as the default, then passed on unchanged to
	 * whichever home screen opens next.
	 */
	private boolean _eUpdateMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final String LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		// Set current layout
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		_mContext = this;

		// ------ RETRIEVE INTENT EXTRAS ------
		getIntentExtras();

		// ------ INITIALIZATION ------
		getViews();
		// updateUI hides views found by getViews, so getViews must run first.
		updateUI();

		// ------ First launch ------
		boolean isFirstLaunch = SettingHelper.isFirstLaunch(_mContext);
		// This only clears the stored flag; which home screen opens below does not depend on it.
		if (isFirstLaunch) {
			// Put the first launch to false
			SettingHelper.setFirstLaunch(_mContext, false);
		}

		// Wait for the database, then open the home screen
		new RenderUIAsync().execute();

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	// Get all necessary information from the intent
	private void getIntentExtras() {
		Bundle extras = getIntent().getExtras();
		_eUpdateMenu = false;

		// Check extras for the menu update flag
		if (extras != null) {
			_eUpdateMenu = extras.getBoolean("UpdateMenu", false);
		}
	}

	// Get views
	private void getViews() {
		_vRootContainer = findViewById(R.id.rootContainer);
		_vSearchEditText = (EditText) findViewById(R.id.EditText01);
		_vProgressCircle = (ProgressBar) findViewById(R.id.progressCircle);
		_vMenuPager = (ViewPager) findViewById(R.id.menuPager);
		_vPageIndexTextView = (LinearLayout) findViewById(R.id.pageIndexTextView);
		_vBannerImageView = new ArrayList<ImageView>();

		_vProgressContainer = (LinearLayout) findViewById(R.id.progressContainer);
		_vProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		_vProgressText = (TextView) findViewById(R.id.progressText);
	}

	private void updateUI() {
		// Hide stuff
		_vSearchEditText.setVisibility(View.GONE);
		_vProgressCircle.setVisibility(View.GONE);
		_vMenuPager.setVisibility(View.GONE);
		_vPageIndexTextView.setVisibility(View.GONE);
		// Every content view starts hidden. Only the progress circle is shown again, and only
		// while the database is not ready.
		_vProgressContainer.setVisibility(View.GONE);

		// Get the global config constants instance
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();

		// ------ Set the background image or color ------
		if (DataCacher.getInstance().icon_view_background_image != null) {
			// Get bitmap drawable
			BitmapDrawable bitmapDrawable = new BitmapDrawable(
					ImageDecoder
							.convertBinaryToImage(DataCacher
									.getInstance().icon_view_background_image));
			_vRootContainer.setBackgroundDrawable(bitmapDrawable);
		} else {
			// -11 is both the default and the not-set check, so the layout's background stays when
			// no color is configured.
			int backgroundColor = config.getBackgroundColor(_mContext, -11);
			if (backgroundColor != -11) {
				_vRootContainer.setBackgroundColor(backgroundColor);
			}
		}
	}

	@Override
	public void onCallbackCompleted() {
		final String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	@Override
	public void onCallbackPushNotification() {
		final String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Get data cacher to update the current screen for class and callback
		DataCacher.getInstance().currentScreenForClass = ActivityHome.class;
		DataCacher.getInstance().currentScreenForCallback = this;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private class RenderUIAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Checked on the UI thread before the wait starts. If the database is already ready,
			// the circle stays hidden and the background loop exits at once.
			if (!LibFlags.isDatabaseReady) {
				// Show the progress circle while the database is not ready
				_vProgressCircle.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

			// Each pass calls LibTime.SleepInSecond(1.0) and then checks the flag again, with no
			// limit on passes. The hand-off to the next screen waits for as long as the flag stays
			// false.
			while (!LibFlags.isDatabaseReady) {
				LibTime.SleepInSecond(1.0);
			}

			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Hide the progress circle and start the next activity
			_vProgressCircle.setVisibility(View.GONE);

			// Move to either home icon or home menu
			GlobalConfigConstants config = GlobalConfigConstants.getInstance();

			// First option
			if (config.isMenuLayout(_mContext)) {
				// Go to ActivityHomeMenu
				Intent homeIntent = new Intent(_mContext, ActivityHomeMenu.class);
				homeIntent.putExtra("UpdateMenu", _eUpdateMenu);
				startActivity(homeIntent);
				finish();
			} else {
				// Go to ActivityHomeIcon
				Intent homeIntent = new Intent(_mContext, ActivityHomeIcon.class);
				homeIntent.putExtra("UpdateMenu", _eUpdateMenu);
				startActivity(homeIntent);
				finish();
			}

			super.onPostExecute(result);
		}
	}

}
