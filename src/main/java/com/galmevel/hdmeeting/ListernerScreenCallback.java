package com.galmevel.hdmeeting;

/**
 * Interface used for the callback when a new menu level is created, etc
 */
public interface ListernerScreenCallback {

	/**
	 * The next screen has completed showing, call back for its listener to finish doing its part
	 */
	public void onCallbackCompleted();
	
	/**
	 * A mechanism to notify an object that it has received a push notification in a delegation pattern
	 */
	public void onCallbackPushNotification();
	
}
