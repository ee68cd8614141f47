/*
 * Static helpers that activities share for confirmation dialogs, moving between screens through
 * intents, and sync requests. Dialog helpers return as soon as the dialog is shown, and the real
 * work runs later in the button listeners. Helpers that finish the caller cast the Context to
 * Activity, so those callers must pass an Activity or a ClassCastException is thrown. Sync helpers
 * do no syncing themselves: they write the shared static fields of LibFlags, then reopen
 * ActivityHome and finish the current screen.
 */
package com.org.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galmevel.hdmeeting.ActivityDebug;
import com.galmevel.hdmeeting.ActivityHome;
import com.galmevel.hdmeeting.ActivitySetting;
import com.galmevel.hdmeeting.ActivityWebContentArticle;
import com.galmevel.hdmeeting.R;
import com.galmevel.hdmeeting.UIController;
import com.google.zxing.integration.android.IntentIntegrator;

/**
* @ Lib Actions Class will use for the Common function that different Activity will use to Execute
*/

public class LibActions{
	
	/**
	 * Asks before sending the log; on Send, the product ID, the device ID and the collected device
	 * log are handed to UIController's DeviceLog, and Cancel only dismisses.
	 */
	public static void sendLog(final String LOG_CLASS, final Context context){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Send Log");
		alertbox.setMessage("Do you want to send application log to developer? This log will be only used for application debugging and performance enhancement.");
		alertbox.setPositiveButton("Send", new DialogInterface.OnClickListener() {

	         @Override
	         public void onClick(DialogInterface dialog, int whichButton) {
	        	 UIController.getInstance().DeviceLog(LibInfo.getProductID(), LibInfo.getDeviceID(context), LibDebug.getDeviceLog(context));
	         }
	    });
		
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		        dialog.cancel();
		    }
		});
		
		alertbox.show();
	}

	public static void alertToCloseApp(final String LOG_CLASS, final Context context){

		final String cancel = "No";
		final String ok = "Yes";
		
		String title = "Are you sure you want to close " + context.getResources().getString(R.string.app_name) + " ?";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// setCancelable(false) stops Back or an outside tap from closing the prompt, so the user
		// must pick Yes or No.
		builder.setMessage(title)
		.setCancelable(false)
		.setPositiveButton(ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
			
				((Activity) context).finish();
				// After the activity is finished, the three service-running flags are cleared and
				// isSyncRequestStatus is set, all before the home screen is started.
				LibFlags.isServiceSyncRunning = false;
				LibFlags.isServiceNfcWifiRunning = false;
				LibFlags.isServiceNfcBTRunning = false;
				LibFlags.isSyncRequestStatus = true;
				
				// ACTION_MAIN with CATEGORY_HOME opens the device home screen, and
				// FLAG_ACTIVITY_NEW_TASK lets it start as its own task.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);			

			}
		})
		.setNegativeButton(cancel, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void moveToRegistrationWithoutInternetError(String LOG_CLASS, final Context context){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Registration Error!");
		alertbox.setMessage("Registration required but internet not found. Please re-launch the application with active internet connection.");

		// Close is the only button, and it finishes the calling activity as well as the dialog.
		alertbox.setPositiveButton("Close", new DialogInterface.OnClickListener()
		{
		   public void onClick(DialogInterface dialog, int whichButton)
		   {
		       dialog.cancel();
		       ((Activity) context).finish();
		   }
		});

		alertbox.show();
	}
	
	public static void moveToRegistration(String LOG_CLASS, final Context context){
		
		moveToRegistration(LOG_CLASS, context, false);
	}
	
	public static void moveToRegistration(String LOG_CLASS, final Context context, boolean isFinishActivity){
		
		// When isFinishActivity is true the caller is also finished, so Back will not return to
		// it; the one-argument overload keeps it open.
		Intent webIntent = new Intent(context, ActivityWebContentArticle.class);
		webIntent.putExtra("reg", true);
		webIntent.putExtra("ParentDir", "Register");
		context.startActivity(webIntent);	
		
		if(isFinishActivity){
			((Activity)context).finish();
		}	
	}

	public static void moveToHome(String LOG_CLASS, final Context context){
		
		// Finishing the caller after the start leaves nothing of this screen behind ActivityHome
		// on Back.
		Intent homeIntent = new Intent(context, ActivityHome.class);
		context.startActivity(homeIntent);	
		((Activity) context).finish();
	}
	
	public static void moveToSetting(String LOG_CLASS, final Context context){
		
		// Unlike moveToHome, the calling screen stays open under the new one.
		Intent settingIntent = new Intent(context, ActivitySetting.class);	
    	settingIntent.putExtra("ParentDir", "Setting");
		context.startActivity(settingIntent);
	}	
	
	public static void moveToDebug(String LOG_CLASS, final Context context){
		
		Intent debugIntent = new Intent(context, ActivityDebug.class);	
    	debugIntent.putExtra("ParentDir", "Debug");
		context.startActivity(debugIntent);
	}	
	
	public static void showBadge(String LOG_CLASS, final Context context){
		
		// Same target activity as registration, told apart only by the badge extra and its
		// ParentDir value.
		Intent webIntent = new Intent(context, ActivityWebContentArticle.class);
		webIntent.putExtra("badge", true);
		webIntent.putExtra("ParentDir", "Badge");
		context.startActivity(webIntent);	
	}	

	public static void crashApplication(String LOG_CLASS, final Context context){
		
		String LOG_FUNCTION = "crashApplication";

		// Dividing by the zero in a throws ArithmeticException, so the log line below is never
		// reached and the exception leaves this method uncaught.
		int a = 0;
		a = 1/a;

		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Exception not catched [" + a + "]");
	}		
	
    public static void syncNow(String LOG_CLASS, final Context context) {
   	
    	// While content is extracting or downloading, only a toast is shown and no request is
    	// made; otherwise a request of type "0" is sent.
    	if(LibFlags.isContentExtracting || LibFlags.isContentDownloading){
    		
    		Toast.makeText(context, "Background Sync Running", Toast.LENGTH_LONG).show();
    	}
    	else{    	
    		backgroundSyncRequest(LOG_CLASS, context, "0");
    	}
    }
    
    public static void syncAll(String LOG_CLASS, final Context context) {
   	
    	// Only after Yes is a request of type "1" made, which the dialog text describes as
    	// deleting existing content and downloading it again.
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
    	alertbox.setTitle("Sync All");
    	alertbox.setMessage("Sync All with delete existing content and download new content. Do you want to continue?");
    	alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener()
    	 {
    	   public void onClick(DialogInterface dialog, int whichButton)
    	   {
    		   backgroundSyncRequest(LOG_CLASS, context, "1");
    	   }
    	 });

    	alertbox.setNegativeButton("No", new DialogInterface.OnClickListener()
    	 {
    	  public void onClick(DialogInterface dialog, int whichButton)
    	  {
    	        dialog.cancel();
    	   }
    	 });
		
    	alertbox.show();
    }

    private static void backgroundSyncRequest(String LOG_CLASS, final Context context, String sync_type){
        
        // Type "1" also sets isSyncTerminate; equals is called on sync_type, so it must not be
        // null.
        if(sync_type.equals("1")){
        	LibFlags.isSyncTerminate = true;
        }
    	
	    // The request is recorded and isDatabaseReady cleared before ActivityHome starts, so the
	    // flags are already set when the next screen opens.
	    LibFlags.isSyncRequestStatus = true;
    	LibFlags.syncRequestType = sync_type;
		LibFlags.isDatabaseReady = false;
    	
		Intent homeIntent = new Intent(context, ActivityHome.class);
		context.startActivity(homeIntent);	
		((Activity) context).finish();
    }
    
    public static void readQR(String LOG_CLASS, final Context context){
    	
		String LOG_FUNCTION = "readQR";
    	
		try{
	    	// The cast ties the scan to the calling activity, which receives the result; any
	    	// failure, a non-Activity context included, is only logged.
	    	IntentIntegrator integrator = new IntentIntegrator((Activity) context);
	    	integrator.initiateScan();		
		}
		catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);		
		}
    }
    
}
