package com.galmevel.hdmeeting;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.org.model.NfcElement;
import com.org.restclient.Processor;
import com.org.utils.Constants;
import com.org.utils.LibBluetooth;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LibTime;
import com.org.utils.LogUtils;

import java.util.ArrayList;

/**
 * Scans Wi-Fi access points (ThreadNfcWifiScan) and Bluetooth devices at their periods while
 * LibFlags.isServiceNfcWifiRunning / isServiceNfcBTRunning hold, and posts the sightings.
 */
public class ServiceNfcBT extends Service {

	private static final String LOG_CLASS = "ServiceNfcBT";

	private final ArrayList<NfcElement> btFoundList = new ArrayList<NfcElement>();

	private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String LOG_FUNCTION = "btReceiver.onReceive";
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				NfcElement nfc = new NfcElement();
				nfc.setNfcType(Constants.NFC_TYPE_BT);
				nfc.setNfcUuid(device.getAddress());
				nfc.setNfcStrength("" + intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
				nfc.setNfcXinfo(device.getName());
				btFoundList.add(nfc);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Bluetooth devices found = " + btFoundList.size());
				final ArrayList<NfcElement> nfcElementList = new ArrayList<NfcElement>(btFoundList);
				btFoundList.clear();
				// posted off the main thread, where network I/O is refused
				if (nfcElementList.size() > 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Processor.getInstance().NfcSightings(LibInfo.getDeviceID(ServiceNfcBT.this),
									LibInfo.getProductID(), nfcElementList);
						}
					}).start();
				}
				LibFlags.isNfcBTScanning = false;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String LOG_FUNCTION = "onStartCommand";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		if (!LibFlags.isServiceNfcWifiRunning) {
			LibFlags.isServiceNfcWifiRunning = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					scanWifi();
				}
			}).start();
		}

		if (!LibFlags.isServiceNfcBTRunning) {
			LibFlags.isServiceNfcBTRunning = true;
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			registerReceiver(btReceiver, filter);
			new Thread(new Runnable() {
				@Override
				public void run() {
					scanBluetooth();
				}
			}).start();
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return START_STICKY;
	}

	private void scanWifi() {
		final String LOG_FUNCTION = "scanWifi";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);
		while (LibFlags.isServiceNfcWifiRunning) {
			if (LibFlags.isNfcWifiEnable && !LibFlags.isNfcWifiScanning) {
				LibFlags.isNfcWifiScanning = true;
				new ThreadNfcWifiScan(LOG_CLASS, this).start();
			}
			LibTime.SleepInSecond(LibFlags.periodicWifiScanPeriod);
		}
		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}

	private void scanBluetooth() {
		final String LOG_FUNCTION = "scanBluetooth";
		LibLogs.ThreadIn(LOG_CLASS, LOG_FUNCTION);
		while (LibFlags.isServiceNfcBTRunning) {
			if (LibFlags.isNfcBTEnable && !LibFlags.isNfcBTScanning) {
				LibFlags.isNfcBTScanning = true;
				LibBluetooth.startBluetoothDiscovery();
			}
			LibTime.SleepInSecond(LibFlags.periodicBTScanPeriod);
		}
		unregisterReceiver(btReceiver);
		stopSelf();
		LibLogs.ThreadOut(LOG_CLASS, LOG_FUNCTION);
	}
}
