package com.org.restclient;

import android.content.Context;

import com.org.database.ContentWriter;
import com.org.model.NfcElement;
import com.org.socketclient.ContentDownloader;
import com.org.utils.LogUtils;

import java.util.ArrayList;

/**
 * Thin wrapper over RestClient, ContentWriter and ContentDownloader. Most methods catch any
 * exception, log it and report the outcome as a boolean instead.
 */
public class Processor {
	
	private static final String LOG_CLASS = "Processor";
	
	public static boolean INSERTION_STATE = false;
	public static boolean ARTICLE_DOWNLOAD_STATE = false;
	
	private static Processor instance = null;
	
	/**
	 *  Creates a Processor Instance
	 */
	private Processor()  {
		
	}
	
	/**
	 *  Used to create a Singleton Instance of Processor Class
	 *  IF the Processor reference is null, it creates a new instance.
	 *  ELSE, Returns the existing reference of the Processor
	 * @return Processor
	 */
	public static Processor getInstance()  {
		// The constructor is private, so this lazily created instance is the only one handed out.
		// Every later call returns the same object.
		if(instance == null) {
			instance = new Processor();
		}
		return instance;
	}
	
	/**
	 * Synchronized entry point for downloading the bulk content
	 * @param context
	 * @param product_id
	 * @param device_id
	 * @param sync_all
	 * @return
	 */
	public synchronized boolean insertMagzinesInDatabase(Context context, String product_id, String device_id, String sync_all) {
		boolean status = false;
		// Both methods lock the same instance. Java monitors are reentrant, so calling the other
		// synchronized method while holding the lock does not deadlock.
		status = insertMagzinesInDatabase_P2(context, product_id, device_id, sync_all);
		return status;
	}
	
	/**
	 * Downloads the bulk content through the ContentDownloader
	 * @param context
	 * @param product_id
	 * @param device_id
	 * @param sync_all
	 * @return
	 */
	public synchronized boolean insertMagzinesInDatabase_P2(Context context, String product_id, String device_id, String sync_all) {
		boolean status = false;
		String LOG_FUNCTION = "insertMagzinesInDatabase_P2";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Sync P2 [sync_all = " + sync_all + "]");
		ContentDownloader downloader = ContentDownloader.getInstance();
		// Nothing here catches exceptions, so a failure inside downloadBulkContent reaches the
		// caller rather than turning into false.
		status = downloader.downloadBulkContent(context, product_id, device_id, sync_all);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This function is used to delete the subscriptions, issues, articles and article paths
	 * from the database
	 * @param context
	 * @return
	 */
	public boolean DeleteMagazinesMetaData(Context context) {
		boolean status = true;
		String LOG_FUNCTION = "DeleteMagazinesMetaData";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		ContentWriter writer = ContentWriter.getInstance();
		// Deletes run in this fixed order. If one throws, the rest are skipped, the tables already
		// cleared stay cleared, and false is returned.
		try {
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Deleting Subscriptions");
			writer.deleteAllSubscriptions(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Deleting Issues");
			writer.deleteAllIssues(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Deleting Articles");
			writer.deleteAllArticles(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Deleting Article Paths");
			writer.deleteAllArticlePath(context);
		} catch (Exception ex) {
			status = false;
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This function is used to print the data which is already present in the
	 * database
	 * @param context
	 * @return
	 */
	public boolean PrintDBContent(Context context) {
		boolean status = true;
		String LOG_FUNCTION = "PrintDBContent";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		ContentWriter writer = ContentWriter.getInstance();
		// If one print throws, the remaining tables are not printed and the method returns false.
		try {
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Subscriptions");
			writer.printAllSubscriptions(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Issues");
			writer.printAllIssues(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Articles");
			writer.printAllArticles(context);
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Article Paths");
			writer.printAllArticlePath(context);
		} catch (Exception ex) {
			status = false;
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This function is used to update the Device ID in the Redirect URL
	 * 
	 * @param context
	 * @return
	 */
	public synchronized boolean UpdateRedirectURL(Context context) {
		boolean status = true;
		ContentWriter writer = ContentWriter.getInstance();
		// The initial true is always overwritten by the writer's result. Exceptions are not caught
		// here and reach the caller.
		status = writer.updateDeviceIDInRedirectURL(context);
		return status;
	}
	
	/**
	 * This method is used to log a request of an article with the device_id
	 * to REST
	 * @param device_id
	 * @param article_id
	 * @return
	 */
	public boolean LogRequest(String device_id, String article_id) {
		boolean status = false;
		String LOG_FUNCTION = "LogRequest";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// RestClient.LogRequest catches its own errors and returns nothing. So true here means
			// only that the call returned, not that the server accepted the request.
			restClient.LogRequest(device_id, article_id);
			status = true;
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This method is used to send device logs to REST
	 * @param product_id
	 * @param device_id
	 * @param device_log
	 * @return
	 */
	public boolean DeviceLog(String product_id, String device_id, String device_log) {
		boolean status = false;
		String LOG_FUNCTION = "DeviceLog";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// This is the only REST wrapper that passes on a real result: true only when the
			// server answered with status 200.
			status = restClient.DeviceLog(product_id, device_id, device_log);
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This method is use for Push Notification Registration which passes the Product id, Device id,
	 * App version and C2DM Registeration ID
	 * @param product_id
	 * @param device_id
	 * @param app_version
	 * @param c2dmRegistrationId
	 * @return
	 */
	public boolean GcmRegister(String product_id, String device_id, String app_version, String c2dmRegistrationId) {
		boolean status = false;
		String LOG_FUNCTION = "GcmRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// As with LogRequest, true means the call returned. A network failure or an error
			// status still yields true.
			restClient.GcmRegister(product_id, device_id, app_version, c2dmRegistrationId);
			status = true;
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This method is used to register the device to REST
	 * Data to the RestClient: Product id, Device id and Application version
	 * @param product_id
	 * @param device_id
	 * @param app_version
	 * @return
	 */
	public boolean DeviceRegister(String product_id, String device_id, String app_version) {
		boolean status = false;
		String LOG_FUNCTION = "DeviceRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// True does not depend on the server's reply, because RestClient.DeviceRegister
			// swallows its own errors.
			restClient.DeviceRegister(product_id, device_id, app_version);
			status = true;
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This method is used to register the NFC tags to REST
	 * Data sent are NFC Mac, NFC Type, Device ID and Product ID
	 * @param nfc_mac
	 * @param nfc_type
	 * @param device_id
	 * @param product_id
	 * @return
	 */
	public boolean NfcRegister(String nfc_mac, String nfc_type, String device_id, String product_id) {
		boolean status = false;
		String LOG_FUNCTION = "NfcRegister";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// True does not depend on the server's reply, because RestClient.NfcRegister swallows
			// its own errors.
			restClient.NfcRegister(nfc_mac, nfc_type, device_id, product_id);
			status = true;
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * This method is used to send the NFC sightings to REST
	 * Data sent: Device_ID, product Id, and NfcElementList which contains the array list of NfcType,
	 * 			  Nfc Uuid, Nfc Strength and Nfc xinfo
	 * @param device_id
	 * @param product_id
	 * @param nfcElementList
	 * @return
	 */
	public boolean NfcSightings(String device_id, String product_id, ArrayList<NfcElement> nfcElementList) {
		boolean status = false;
		String LOG_FUNCTION = "NfcSightings";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		RestClient restClient = RestClient.getInstance();
		try {
			// True does not depend on the server's reply. A null list fails inside RestClient,
			// where it is caught, so it also yields true.
			restClient.NfcSightings(device_id, product_id, nfcElementList);
			status = true;
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return status;
	}
	
	/**
	 * Returns the Content Type of the URI, or an empty string on failure
	 * @param uri
	 * @return
	 */
	public String GetContentType(String uri) {
		String contentType = "";
		RestClient restClient = RestClient.getInstance();
		try {
			// Failures are swallowed without logging and give "". One example is a null uri, which
			// throws in RestClient before its own try block.
			contentType = restClient.GetContentType(uri);
		} catch (Exception ex) {
		}
		return contentType;
	}
}
