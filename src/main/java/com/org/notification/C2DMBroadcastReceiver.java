/*
 * Receives C2DM/GCM broadcasts and turns them into notifications or a stored registration.
 * onReceive dispatches on the action: registration replies go to handleRegistration, pushed
 * messages to handleMessage. A push is copied into a PushPayload and shown as a notification whose
 * tap opens ActivityNotification with the payload as extras. A registration ID is saved through
 * SettingHelper and then sent to the server from a background task, while some registration errors
 * are shown to the user as notifications.
 */
package com.org.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galmevel.hdmeeting.ActivityNotification;
import com.galmevel.hdmeeting.DataCacher;
import com.galmevel.hdmeeting.R;
import com.org.database.SettingHelper;
import com.org.model.PushPayload;
import com.org.restclient.Processor;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibUtils;
import com.org.utils.LogUtils;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

	private static final String LOG_CLASS = "C2DMBroadcastReceiver";
	
	/**
	 * Error codes compared with the error extra of a registration reply; matching is exact and
	 * case-sensitive.
	 */
	public static String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	public static String ACCOUNT_MISSING = "ACCOUNT_MISSING";
	public static String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
	public static String TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";
	public static String INVALID_SENDER = "INVALID_SENDER";
	public static String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";

	@Override
	public void onReceive(Context context, Intent intent) {
		String LOG_FUNCTION = "onReceive";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// Actions other than these two get only the entry and exit logs.
		if (intent.getAction().equals(
				"com.google.android.c2dm.intent.REGISTRATION")) {
			// registration id from C2DM service.
			handleRegistration(context, intent);

		} else if (intent.getAction().equals(
				"com.google.android.c2dm.intent.RECEIVE")) {
			// server Send Message.
			handleMessage(context, intent);
		}
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Posts a notification titled with the app name, its text the given message, that brings the
	 * current screen back to the front when tapped.
	 */
	public void showNewFeedNotification(Context context, String message) {
		String LOG_FUNCTION = "showNewFeedNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		String title = "";
		String text = "";

		int id = R.drawable.icon;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		title = context.getResources().getString(R.string.app_name);
		text = message;
		Notification notification = new Notification(id, title,
				System.currentTimeMillis());
		
		// Uses the screen class cached in DataCacher, so the tap target follows whichever screen
		// was last recorded there.
		Class activeScreen = DataCacher.getInstance().currentScreenForClass;
		
		// so it doesn't get regenerated (new intent)
		Intent notificationIntent = new Intent(context, activeScreen);
		
		// SINGLE_TOP with CLEAR_TOP reuses an existing instance of that screen and closes the
		// screens above it, instead of stacking a fresh copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, text, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// A new ID per call from LibUtils.getRandomNumber(6); a repeated ID would replace the
		// earlier notification.
		notificationManager.notify(LibUtils.getRandomNumber(6), notification);
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/**
	 * Shows a push as an auto-cancelling notification whose title is the message and whose text
	 * says what tapping opens.
	 */
	public void showPushNotification(Context context, PushPayload payload) {
		String LOG_FUNCTION = "showPushNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		String msg = payload.getMsg();
		String url = payload.getUrl();
		String label = payload.getLabel();
		String html = payload.getHtml();
		
		String title = "";
		String text = "";
		String content = "";
		int id = R.drawable.icon;
		
		title = msg;
		
		// The text is chosen by priority: html wins over url, and message is the fallback.
		// Example: empty html with a url set gives "View Page [app name]".
		content = "View ";
		if (!LibUtils.isEmptyString(html)){
			content += "Content";
		} else if (!LibUtils.isEmptyString(url)){
			content += "Page";
		} else {
			content += "Message";
		}
		text = context.getResources().getString(R.string.app_name);
		content += " [" + text + "]";
		
		Notification.Builder mBuilder = new Notification.Builder(context)
	    					.setSmallIcon(id)
						    .setContentTitle(title)
						    .setContentText(content)
						    .setAutoCancel(true);
				
		// One ID serves as both the notification ID and the PendingIntent request code, so pushes
		// with different IDs keep their own extras instead of sharing one PendingIntent.
		int notificationID = LibUtils.getRandomNumber(6);
		
		Intent notificationIntent = new Intent(context, ActivityNotification.class);
		notificationIntent.putExtra("PushMessage", msg);
		notificationIntent.putExtra("PushUrl", url);
		notificationIntent.putExtra("PushLabel", label);
		notificationIntent.putExtra("PushHtml", html);
		// NEW_TASK is added since the launch comes from a receiver context rather than from an
		// activity.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationID, notificationIntent, 0);
		mBuilder.setContentIntent(contentIntent);
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationID, mBuilder.build());
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	// handle extra push data
	private void handleMessage(Context context, Intent intent) {
		String LOG_FUNCTION = "handleMessage";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		PushPayload payload = new PushPayload();
		
		// Reads the five push fields by key; a missing key leaves that payload field null.
		payload.setMsg(intent.getExtras().getString("msg"));
		payload.setLabel(intent.getExtras().getString("label"));
		payload.setUrl(intent.getExtras().getString("url"));
		payload.setHtml(intent.getExtras().getString("html"));
		payload.setCollapseKey(intent.getExtras().getString("collapse_key"));

		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "GCM Payload msg = " + payload.getMsg());
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "GCM Payload label = " + payload.getLabel());
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "GCM Payload url = " + payload.getUrl());
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "GCM Payload html = " + payload.getHtml());
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "GCM Payload collapse_key = " + payload.getCollapseKey());
		
		showPushNotification(context, payload);
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	// Call GCM Registration Server
	private class GcmRegistrationAsync extends AsyncTask<Void, Void, Void> {
		Context context;
		String registration;
    	
    	public GcmRegistrationAsync(Context context, String registration) {
    		this.context = context;
    		this.registration = registration;
		}

		@Override
        protected Void doInBackground(Void... params) {
        	String LOG_FUNCTION = "GcmRegistrationAsync.doInBackground";
        	LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);
    		
            Processor.getInstance().GcmRegister(
            		LibInfo.getProductID(), 
            		LibInfo.getDeviceID(context), 
            		LibInfo.getAppVersion(context), 
            		registration);
            
            LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
            return null;
        }
	}
	
	// handle registration (get device_token)
	private void handleRegistration(Context context, Intent intent) {
		String LOG_FUNCTION = "handleRegistration";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		// Prefers the device_token extra and falls back to registration_id when that is null or
		// empty.
		String registration = intent
				.getStringExtra("device_token");
		if (registration == null || "".equals(registration)) {
			registration = intent.getStringExtra("registration_id");
		}
		// Logs only whether a token was found, not the token itself.
		LogUtils.e(LOG_CLASS, LOG_FUNCTION, "device_token received = " + (registration != null));
		
		// An error extra takes precedence, so any token is ignored. SERVICE_NOT_AVAILABLE,
		// TOO_MANY_REGISTRATIONS, INVALID_SENDER and unknown codes are only logged; three other
		// codes also show a user notification.
		if (intent.getStringExtra("error") != null) {
			// Registration failed.
			String error = intent.getStringExtra("error");
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, error);
			
			if (SERVICE_NOT_AVAILABLE.equals(error)) {
				
			} else if (ACCOUNT_MISSING.equals(error)) {
				showNewFeedNotification(context, "There is not google account on your phone.");
			} else if (AUTHENTICATION_FAILED.equals(error)) {
				showNewFeedNotification(context, "You need to re-login your google account.");
			} else if (TOO_MANY_REGISTRATIONS.equals(error)) {
				
			} else if (INVALID_SENDER.equals(error)) {
				
			} else if (PHONE_REGISTRATION_ERROR.equals(error)) {
				showNewFeedNotification(context, "Your phone does not support push notification from server.");
			}
		} else if (intent.getStringExtra("unregistered") != null) {
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "unregistration = "
							+ intent.getStringExtra("unregistered"));
		} else if (registration != null) {
			// Store the registration ID locally
			SettingHelper.setRegistrationID(context, registration);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "registration = REGISTRATION OK");
			
	        // register to server
	        GcmRegistrationAsync gcmRegistrationAsync = new GcmRegistrationAsync(context, registration);
			// The ID is saved locally before the upload starts, so it stays stored even if the
			// upload fails.
			gcmRegistrationAsync.execute();
		}
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
}
