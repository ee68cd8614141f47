/*
 * Shows a push notification's text from the intent extras in a dialog titled with the app name.
 * onCreate reads the extras, defaults the button label, then picks one of three dialogs: HTML
 * content, a URL, or a plain message. Close in any dialog finishes the activity. In the HTML and
 * URL dialogs, the labelled button opens ActivityWebContentArticle with that content and the
 * message as its title extra, finishes this screen and sets LibFlags.isDatabaseReady. onResume
 * registers this screen with DataCacher, and its two callbacks only log.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.utils.LibFlags;
import com.org.utils.LibUtils;
import com.org.utils.LogUtils;

public class ActivityNotification extends Activity implements ListernerScreenCallback{
	
	private static final String LOG_CLASS = "ActivityNotification"; 
	
	private Context 	_mContext;
	private String _mAppName;
	private String 		_eMessage;
	private String 		_eLabel;
	private String 		_eHTML;
	private String 		_eURL;
	
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout); 
		_mContext = this;
		
		// The app name is read once and used as the title of whichever dialog is shown.
		_mAppName = _mContext.getResources().getString(R.string.app_name);
		
		getIntentExtras();
		getViews();
		updateUI();
		setListeners();

		// If no label is specified, show an "Open" button.
		if(LibUtils.isEmptyString(this._eLabel)){
			this._eLabel = "Open";
		}
		
		// HTML is checked first, so when both HTML and URL extras are present the URL is ignored;
		// the plain dialog is used only when both are empty.
		if(!LibUtils.isEmptyString(this._eHTML)){
			showDialogHTML();
		} else if(!LibUtils.isEmptyString(this._eURL)){
			showDialogURL();
		} else {
			showDialogMessage();
		}
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
	
	private void getIntentExtras(){
		final String LOG_FUNCTION = "getIntentExtras";
		
		// Without extras all four fields stay null; the label then falls back to "Open" and the
		// plain message dialog is shown.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this._eMessage = extras.getString("PushMessage");
			this._eLabel = extras.getString("PushLabel");
			this._eHTML = extras.getString("PushHtml");
			this._eURL = extras.getString("PushUrl");
			
			LogUtils.d(LOG_CLASS,LOG_FUNCTION, "INTENT_PUSH_MESSAGE = " + this._eMessage);
			LogUtils.d(LOG_CLASS,LOG_FUNCTION, "INTENT_PUSH_LABEL = " + this._eLabel);
			LogUtils.d(LOG_CLASS,LOG_FUNCTION, "INTENT_PUSH_HTML = " + this._eHTML);
			LogUtils.d(LOG_CLASS,LOG_FUNCTION, "INTENT_PUSH_URL = " + this._eURL);
		}
	}
	
	private void getViews() {
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
	}
	
	private void updateUI(){
		// Currently not in use
	}
	
	private void setListeners(){
		// Currently not in use
	}

	/** Plain message dialog with a Close button */
	private void showDialogMessage(){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(_mContext);
		alertbox.setTitle(_mAppName);
		alertbox.setMessage(_eMessage);
		// The plain dialog has a single button, which cancels the dialog and also finishes this
		// activity.
		alertbox.setPositiveButton("Close", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	final String LOG_FUNCTION = "showDialogMessage.Close";
				LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		    	
		        dialog.cancel();
		        finish();
		        
		        LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		    }
		});
		
		alertbox.show(); 
	}
	
	private void showDialogURL(){
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(_mContext);
		alertbox.setTitle(_mAppName);
		alertbox.setMessage(_eMessage);
		
		alertbox.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	final String LOG_FUNCTION = "showDialogURL.Close";
				LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		    	
		        dialog.cancel();
		        finish();
		        
		        LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		    }
		});
		
		// The positive button carries the incoming label or "Open"; it passes IsURL with the Url
		// and uses the message as ParentDir.
		alertbox.setPositiveButton(_eLabel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	final String LOG_FUNCTION = "showDialogURL.Show";
				LogUtils.in(LOG_CLASS,LOG_FUNCTION);
				
				Intent intent = new Intent(_mContext, ActivityWebContentArticle.class);
			    intent.putExtra("IsURL", true);
			    intent.putExtra("Url", _eURL);
			    intent.putExtra("ParentDir", _eMessage);
			    startActivity(intent);
				
			    finish();
				// The flag is set only on this path, after startActivity and finish, and not when
				// Close is chosen.
				LibFlags.isDatabaseReady = true;
				
				LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		    }
		});
		
		alertbox.show(); 
	}
	
	private void showDialogHTML(){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(_mContext);
		alertbox.setTitle(_mAppName);
		alertbox.setMessage(_eMessage);
		
		alertbox.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	final String LOG_FUNCTION = "showDialogHTML.Close";
				LogUtils.in(LOG_CLASS,LOG_FUNCTION);
				
				dialog.cancel();
		        finish();
		        
				LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		    }
		});
		
		// Works like the URL dialog's button, except that it sends IsHTML with the Html content
		// and cancels the dialog before finishing.
		alertbox.setPositiveButton(_eLabel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton)
		    {
		    	final String LOG_FUNCTION = "showDialogHTML.Show";
				LogUtils.in(LOG_CLASS,LOG_FUNCTION);
				
				Intent intent = new Intent(_mContext, ActivityWebContentArticle.class);
			    intent.putExtra("IsHTML", true);
			    intent.putExtra("Html", _eHTML);
			    intent.putExtra("ParentDir", _eMessage);
			    startActivity(intent);
				
				dialog.cancel();
		        finish();
				LibFlags.isDatabaseReady = true;
				
				LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		    }
		});
		
		alertbox.show(); 
	}
	
	// These methods needs to be callbacks
	public void onCallbackCompleted() {
		final String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
	
	// These methods needs to be callbacks
	public void onCallbackPushNotification() {
		final String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each time this activity resumes, it is recorded as the current screen and callback
		// target in the shared DataCacher.
		DataCacher.getInstance().currentScreenForClass = ActivityNotification.class;
		DataCacher.getInstance().currentScreenForCallback = this;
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
