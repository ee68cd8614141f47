package com.galmevel.hdmeeting;

/**
 * Inteface used for the callback when a new menu level is created, etc
 */
public interface ListernerScreenCallback {

	/**
	 * The next screen has completed showing, call back for it's listner to finish doing it's part
	 */
	public void onCallbackCompleted();
	
	/**
	 * A mechanisnm to notify an object that it has received a push notification in a delegation pattern
	 */
	public void onCallbackPushNotification();
	
}
