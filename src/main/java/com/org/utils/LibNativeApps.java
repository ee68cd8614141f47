/*
 * Hands contact data to other apps through intents: dialing a number, opening a mail composer for
 * an address, and opening the contacts insert screen. The vCard and MeCard entry points first
 * parse their text into a Contact by matching field prefixes, then pass it to addContact, which
 * maps each Contact field onto a ContactsContract insert extra. The public methods take the
 * caller's class name for logging, and all of them except addContact catch and log failures
 * instead of throwing.
 */
package com.org.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.org.model.Contact;

public class LibNativeApps {

	private final static String LOG_CLASS = "LibNativeApps";

	public static void phoneCall(String LOG_CLASS, Context context,
			String telephone) {

		String LOG_FUNCTION = "phoneCall";

		try {

			// ACTION_CALL places the call directly rather than opening the dialer; the platform
			// requires the CALL_PHONE permission, and a refusal surfaces as an exception that is
			// caught and logged below.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ telephone));
			context.startActivity(i);
		} catch (Exception e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}

	public static void sendEmail(String LOG_CLASS, Context context, String email) {

		String LOG_FUNCTION = "sendEmail";

		try {

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
			
			// The explicit class name pins the intent to one mail app's compose screen; if that
			// app is absent, startActivity throws and the error is only logged.
			i.setClassName("com.google.android.gm",
					"com.google.android.gm.ComposeActivityGmail");
			
			context.startActivity(i);
		} catch (Exception e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}

	public static void addContactFromVcard(String LOG_CLASS, Context context,
			String VCard) {

		String LOG_FUNCTION = "addContactFromVcard";

		try {

			// Any exception from parsing also lands in this catch, so no contact screen opens.
			Contact c = processVCard(VCard);
			addContact(LOG_CLASS, context, c);
		} catch (Exception e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}

	public static void addContactFromMecard(String LOG_CLASS, Context context,
			String MeCard) {

		String LOG_FUNCTION = "addContactFromMecard";

		try {
			Contact c = processMeCard(MeCard);
			addContact(LOG_CLASS, context, c);
		} catch (Exception e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}

	private static Contact processVCard(String vCard) {

		Contact c = new Contact();

		// The text from splitBy is split into lines and each line is matched case-insensitively by
		// its field prefix, e.g. a line "TEL:5550100" is recognised by "tel:" and passed through
		// splitBy on ':' to setHomePhone.
		String token = LibUtils.splitBy(vCard, '\n', false);

		String cardItems[] = token.split("\n");

		for (int i = 0; i < cardItems.length; i++) {

			String cardItem = cardItems[i];

			// A prefix must match at the very start of a line, so a line such as
			// "TEL;TYPE=WORK:..." does not start with "tel:" and is ignored, like any line with an
			// unknown prefix.
			if (cardItem.toLowerCase().startsWith("n:")) { // name

				c.setName(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("org:")) { // company

				c.setCompany(LibUtils.splitBy(cardItem, ':', false));

			} else if (cardItem.toLowerCase().startsWith("title:")) { // title

				c.setJobTitle(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("tel:")) { // tel

				// set to only home phone
				c.setHomePhone(LibUtils.splitBy(cardItem, ':', false));

			} else if (cardItem.toLowerCase().startsWith("url:")) { // url
				// url is not stored

			} else if (cardItem.toLowerCase().startsWith("email:")) { // email

				c.setEmail(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("adr:")) { // address

				c.setAddress(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("note:")) { // note

				c.setNote(LibUtils.splitBy(cardItem, ':', false));
			}

		}

		return c;
	}

	private static Contact processMeCard(String MeCard) {

		// e.g. MECARD:N:name;TEL:number;EMAIL:address;;
		Contact c = new Contact();

		// splitBy on ':' is applied to the whole card, and what it returns is split on ';' into
		// fields; String.split drops the trailing empty strings left by ";;", and an empty field
		// matches no prefix.
		String token = LibUtils.splitBy(MeCard, ':', false);

		String cardItems[] = token.split(";");

		for (int i = 0; i < cardItems.length; i++) {

			String cardItem = cardItems[i];

			if (cardItem.toLowerCase().startsWith("n:")) { // name

				c.setName(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("org:")) { // company

				c.setCompany(LibUtils.splitBy(cardItem, ':', false));

			} else if (cardItem.toLowerCase().startsWith("title:")) { // title

				c.setJobTitle(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("tel:")) { // tel

				// MECARD set to only home phone
				c.setHomePhone(LibUtils.splitBy(cardItem, ':', false));

			} else if (cardItem.toLowerCase().startsWith("url:")) { // url
				// url is not stored

			} else if (cardItem.toLowerCase().startsWith("email:")) { // email

				c.setEmail(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("adr:")) { // address

				c.setAddress(LibUtils.splitBy(cardItem, ':', false));
			} else if (cardItem.toLowerCase().startsWith("note:")) { // note

				c.setNote(LibUtils.splitBy(cardItem, ':', false));
			}

		}

		return c;
	}

	public static void addContact(String LOG_CLASS, Context context, Contact c) {

		Intent addContactIntent = new Intent(Intent.ACTION_INSERT);

		addContactIntent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, c.getName()); // add the name
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.COMPANY, c.getCompany()); // add the company
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.JOB_TITLE, c.getJobTitle()); // add the job

		// Work Phone
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, c.getWorkPhone()); // add the work phone
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE_TYPE, android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

		// Home Phone
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE, c.getHomePhone()); // add the home phone
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME);

		// Email
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, c.getEmail());

		// Note
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.NOTES, c.getNote());

		// Postal
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.POSTAL, c.getAddress());

		// Not wrapped in a try, so an exception here propagates to the caller; for the card entry
		// points that is their own catch.
		context.startActivity(addContactIntent);
	}
}
