/*
 * Holds process-wide state as public static fields: busy flags for the extract, sync and NFC
 * Wi-Fi/Bluetooth services, the requested sync mode, extraction progress counters and timing
 * periods. Any class can read or overwrite them directly, and the initial values are what they
 * hold when the class loads.
 */
package com.org.utils;

public class LibFlags {

	public static boolean isServiceExtractRunning = false;
	public static boolean isServiceSyncRunning = false;

	//NFC support
	public static boolean isServiceNfcWifiRunning = false;
	public static boolean isServiceNfcBTRunning = false;

	public static boolean isContentDownloading = false;
	public static boolean isContentExtracting = false;
	public static boolean isDatabaseReady = false;

	public static boolean isSyncRequestStatus = false;
	public static boolean isSyncPeriodicBackground = true;
	public static boolean isSyncTerminate = false;
	/**
	 * The requested sync type as a String ("1" all, "0" what changed), starting at "0".
	 */
	public static String syncRequestType = "0";

	// NFC 제어
	public static boolean isNfcWifiEnable = true;
	public static boolean isNfcWifiScanning = false;
	public static boolean isNfcBTEnable = true;
	public static boolean isNfcBTScanning = false;

	public static int extractPercentage = 0;
	public static int extractFiles = 0;

	public static int flagPoolInterval = 10;
	public static int periodicSyncPeriod = 300;
	
	//슬래브 주기 60초
	public static int periodicWifiScanPeriod = 60;
	
	public static int periodicBTScanPeriod = 10;


}
