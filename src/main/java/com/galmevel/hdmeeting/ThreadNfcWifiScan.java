/*
 * Starts a Wi-Fi scan and registers a receiver that, on the scan-results broadcast, turns each
 * access point into a "wifi" NfcElement and posts the list through Processor.NfcSightings on a
 * separate thread. The receiver unregisters itself after handling its first broadcast. run returns
 * right after registering, without waiting for results, and then clears
 * LibFlags.isNfcWifiScanning.
 */
package com.galmevel.hdmeeting;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.org.model.NfcElement;
import com.org.restclient.Processor;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadNfcWifiScan extends Thread {

	private String LOG_CLASS;
	private Service service;
	/**
	 * Shared with the receiver, which reads the scan results from it.
	 */
	WifiManager wifiManager;
	BroadcastReceiver broadcastReceiver;

	public ThreadNfcWifiScan(String logClass_, Service service_) {
		LOG_CLASS = logClass_;
		service = service_;
	}

	@Override
	public void run() {
		final String LOG_FUNCTION = "ThreadNfcWifiScan";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);

		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Scanning NFC WiFi Access Points Start");

		try {
			wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
			wifiManager.startScan();

			broadcastReceiver = new BroadcastReceiver() {

				public void onReceive(Context context, Intent intent) {

					final String LOG_FUNCTION = "ThreadNfcWifiScan.onReceive";

					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Find WiFi Scanned Access Points");

					List<ScanResult> listOfscannedWifi = wifiManager.getScanResults();
					int scannedWifi_size = listOfscannedWifi.size();

					// An empty result posts nothing, but the receiver still unregisters below.
					if (scannedWifi_size > 0) {

						// Added Other Nearby Scanned Wi-Fi Access Points
						ArrayList<NfcElement> nfcElementList = new ArrayList<NfcElement>();
						for (int i = 0; (i < scannedWifi_size); i++) {

							ScanResult scanedResult = listOfscannedWifi.get(i);
							NfcElement nfc = new NfcElement();
							nfc.setNfcType("wifi");
							nfc.setNfcUuid(scanedResult.SSID);
							// The signal level is an int stored as text, so -45 becomes "-45".
							nfc.setNfcStrength("" + scanedResult.level);
							nfc.setNfcXinfo(scanedResult.BSSID);

							nfcElementList.add(nfc);
						}

						// Posted off the main thread, where Android refuses network I/O
						new Thread(new Runnable() {
							public void run() {
								Processor.getInstance().NfcSightings(LibInfo.getDeviceID(context), LibInfo.getProductID(),
										nfcElementList);
							}
						}).start();
					}

					// Un Register Broadcast Receiver now
					service.unregisterReceiver(broadcastReceiver);
				}
			};

			IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			// Only SCAN_RESULTS_AVAILABLE_ACTION broadcasts reach the receiver.
			service.registerReceiver(broadcastReceiver, intentFilter);
		} catch (Exception e) {

			// A failure in getting the service, starting the scan or registering is logged and
			// swallowed, so the flag below is still cleared.
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		// Cleared once the receiver is registered, not once results are posted.
		LibFlags.isNfcWifiScanning = false;
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Scanning NFC WiFi Access Points End");
		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
