package com.org.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Composes e-mails through the Gmail app.
 * 
 */
public class LibMail {

	private final static String LOG_CLASS = "LibMail";
	
	/* Sends the debug log by mail */

	public static void SendDebugLog(Context context, String log) {

		// Sends the log to a fixed recipient, with the product ID in the subject.
		String LOG_FUNCTION = "SendDebugLog";

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		String subject = "GalmeVel [" + LibInfo.getProductID()
				+ "] EventApp Debug Log ";
		String to = "debug.log@mail.example";
		SendMail(context, to, subject, log);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	/* Library Mail is used to send Email to specific user address. Below method is called from SendDebugLog()  */

	public static void SendMail(Context context, String to, String subject,
			String body) {

		String LOG_FUNCTION = "SendMail";

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		// NEW_TASK allows starting the activity from a non-activity context such as a service.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		String aEmailList[] = { to };
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);

		// The message/rfc822 type marks the intent as an e-mail.
		sendIntent.setType("message/rfc822");

		// Names one specific compose activity. If that app is missing, startActivity throws, and
		// nothing in this method catches it.
		sendIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");

		context.startActivity(sendIntent);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

	}

}
