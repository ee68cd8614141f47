/*
 * Entry screen that, when LibAppSelector reports the new startup flow, opens ActivitySplash and
 * finishes itself; otherwise it sets no layout and stays open. The start and stop of this screen
 * are reported to EasyTracker.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.utils.LibAppSelector;
import com.org.utils.LogUtils;

public class ActivityLaunch extends Activity{
	
	private static final String LOG_CLASS = "ActivityLaunch"; 

	private Context _mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final String LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		super.onCreate(savedInstanceState);
		_mContext = this;
		
		if(LibAppSelector.isAppForNewStartup()){
			// Hand over to the splash screen and close this one
			LogUtils.d(LOG_CLASS,LOG_FUNCTION,"Launching New App Start Up Sequence");
			
			Intent splashIntent = new Intent(_mContext, ActivitySplash.class);
			startActivity(splashIntent);
			finish();
		}
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);  // Start Event Tracking
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  // Stop Event Tracking
	}
}
