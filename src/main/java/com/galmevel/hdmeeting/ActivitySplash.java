/*
 * Launch screen that sets up crash reporting and decides whether content must be extracted, by
 * comparing the stored code version with the app's version number. It then starts the extract,
 * sync and NFC/Bluetooth services and runs RenderUIAsync. That task polls LibFlags.isDatabaseReady
 * once a second and initializes DataCacher only after the flag is true. When the task finishes it
 * registers for push, loads the encryption key, and either shows an update dialog or calls
 * appStartupSequence, which opens registration or home. The LibFlags fields are static and shared
 * with other code, and the wait ends only when isDatabaseReady becomes true.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.crash.CrashReporter;
import com.org.database.SettingHelper;
import com.org.notification.C2DMRegisterService;
import com.org.utils.Constants;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibActions;
import com.org.utils.LibBluetooth;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;
import com.org.utils.UtilFunctions;

public class ActivitySplash extends Activity implements ListernerScreenCallback{
	private static final String LOG_CLASS = "ActivitySplash";
	
	/* Local Declarations */
	private Context _mContext;
	
	/* Update Message Dialog */
	private LayoutInflater inflater;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		final String LOG_FUNCTION = "onCreate";
    	LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.splash2_layout);
        
        /* Local Defination */
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        _mContext = this;

        /* Init CrashReporting lib */
        CrashReporter.init(_mContext);
        
        // setWebContentsDebuggingEnabled exists only from KITKAT onward and affects every WebView
        // in the process, so only a debug build turns it on.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both versions start at 0; if either lookup throws, extraction is marked as not needed
        // and the database is treated as ready. Example: stored 3 and manifest 4 give
        // isContentExtracting true and isDatabaseReady false, so the background task waits.
        int currentCodeVersion = 0, manifestCodeVersion = 0;
		try {
			currentCodeVersion = SettingHelper.getCurentCodeVersion(getApplicationContext()); 
			manifestCodeVersion = LibInfo.getAppVersionNumber(_mContext);
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "CodeVersion = Current[" + currentCodeVersion + "] / Manifest[" + manifestCodeVersion + "]");
			LibFlags.isContentExtracting = (currentCodeVersion != manifestCodeVersion);
		}
		
		catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			LibFlags.isContentExtracting = false;
		}

		LibFlags.isDatabaseReady = (!LibFlags.isContentExtracting);
		LibFlags.isSyncRequestStatus = true;
        
        /* Bluetooth Initialised */
        LibBluetooth.init();
        
        /* Execute ExtractService */
        Intent extractServiceIntent = new Intent(this, ServiceExtract.class);
        // startService returns at once, so all three services are launched before RenderUIAsync
        // begins waiting on the database flag.
        startService(extractServiceIntent);
        LogUtils.e(LOG_CLASS, LOG_FUNCTION, "ServiceExtract Started");
        
        /* Execute SyncService */
        Intent syncServiceIntent = new Intent(this, ServiceSync.class);
        startService(syncServiceIntent);
        LogUtils.e(LOG_CLASS, LOG_FUNCTION, "ServiceSync Started");
        
        /* Execute Service NFC + Bluetooth Services  */
        Intent nfcBTServiceIntent = new Intent(this, ServiceNfcBT.class);
        startService(nfcBTServiceIntent);
        LogUtils.e(LOG_CLASS, LOG_FUNCTION, "ServiceNfcBT Started");
        
        /* UI Rendering */
        new RenderUIAsync().execute();
        
    	LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * First launch with a registration URL goes to registration when online; offline it shows the
	 * no-internet registration error if registration is required, and otherwise goes home. Every
	 * other case goes home.
	 */
	private void appStartupSequence() {
		boolean isFirstLaunch = SettingHelper.isFirstLaunch(this);		
		boolean isInternetAvailable = UtilFunctions.isInternetAvailable(this);		
		boolean isRegistrationUrl = GlobalConfigConstants.getInstance().isRegistrationUrl(this);
		boolean isRegistrationRequired = GlobalConfigConstants.getInstance().isRegistrationRequired(this);
		
		if(isFirstLaunch && isRegistrationUrl) {
			if(isInternetAvailable) {
				/* Internet Available */
				LibActions.moveToRegistration(LOG_CLASS, _mContext, true);
			}
			
			else {
				/* Internet Not Available */
				if(isRegistrationRequired) {
					/* Registration is necessary */
					LibActions.moveToRegistrationWithoutInternetError(LOG_CLASS, _mContext);
				}
				
				else {
					/* Registration is NOT necessary */
					LibActions.moveToHome(LOG_CLASS, _mContext);
				}
			}	
		}
		
		else {
			/* Not first launch or no registration URL */
			LibActions.moveToHome(LOG_CLASS, _mContext);
		}
	}	
	
	/* Data Population */
	/**
	 * Perform All the Heavy work before UIThread render them available to user. 
	 */
	private class RenderUIAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * The loop has no timeout, so while isDatabaseReady stays false this task, and with it
		 * DataCacher setup and any move to the next screen, waits indefinitely.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);
			
			/* Waiting for Database to be Ready */
			while(LibFlags.isDatabaseReady == false) {
				/* Waiting */
				LibTime.SleepInSecond(1);
			}
			
			// initialise the data cache
			DataCacher.getInstance().init(ActivitySplash.this);
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			final String LOG_FUNCTION = "RenderUIAsync.onPostExecute";
			LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
			/* Register APP for push notifications */ 
		    Intent sendingIntent = new Intent(ActivitySplash.this, C2DMRegisterService.class);
		    startService(sendingIntent);
		    
		    /* Set Encryption */
		    Constants.ENCRYPTION_KEY = GlobalConfigConstants.getInstance().getKey(getApplicationContext(), "");
			
			/* Moving to Next Screen */
		    boolean isAppUpdateMessage = GlobalConfigConstants.getInstance().isAppUpdateMessage(getApplicationContext());
		    
		    // With an update message configured, the dialog decides the next step. Cancel
		    // continues the normal startup, while Ok opens the update URL in a viewer and does not
		    // call appStartupSequence, so this screen is not left by itself.
		    if(isAppUpdateMessage) {
		    	/* App Need to be update */
		    	AlertDialog.Builder alert = new AlertDialog.Builder(ActivitySplash.this);
		    	alert.setTitle(GlobalConfigConstants.getInstance().getAppUpdateMessage(getApplicationContext(), ""));
		    	
		    	View updateMessageView = inflater.inflate(R.layout.update_message, null);
		    	alert.setView(updateMessageView);
				
		    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* Callup Core action */
						appStartupSequence();
					}
				});
				
		    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* Launch URL */
						String url = GlobalConfigConstants.getInstance().getAppUpdateUrl(getApplicationContext(), "");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
				alert.show();
		    }
		    
		    else {
		    	/* App does not need to update */
		    	appStartupSequence();
		    }
			
			super.onPostExecute(result);
			
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}
	}
	
	/**
	 * Both screen callbacks only log entry and exit.
	 */
	public void onCallbackCompleted() {
		final String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	public void onCallbackPushNotification() {
		final String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so DataCacher holds whichever activity resumed most recently.
		DataCacher.getInstance().currentScreenForClass = ActivitySplash.class;
		DataCacher.getInstance().currentScreenForCallback = this;
	}
	
	@Override
	public void onStart() { 
		super.onStart(); 
		EasyTracker.getInstance().activityStart(this); 
	}
	
	@Override
    public void onStop(){
		super.onStop(); 
		EasyTracker.getInstance().activityStop(this); 
	}
}
