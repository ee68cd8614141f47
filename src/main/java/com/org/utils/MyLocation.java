/*
 * Waits for a device location. init registers network and GPS location listeners and a GPS status
 * listener, then schedules showTime on a Handler every 500 ms. Each tick reads the best last known
 * location and, through needToStop, decides whether to keep waiting for more satellites. When done
 * it unregisters everything and hands the location to the caller's LocationResult. getLocation and
 * getCoarseLocation are separate lookups that do not use this polling state.
 */
package com.org.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

public class MyLocation {

	private static final String LOG_CLASS = "MyLocation";
	/**
	 * Supplied through init and called from showTime when a poll finishes.
	 */
	LocationResult locationResult;
	public Context context;
	private LocationManager myLocationManager;
	private Location bestLocation = null;
	// 0.5 sec location re-check
	private static final int iteration_timeout_step = 500;
	/**
	 * Bound to the Looper of the thread that creates this object, so showTime and the final
	 * callback run on that thread.
	 */
	private Handler handler = new Handler();
	private boolean gps_enabled = false;
	/**
	 * Poll ticks since init; 4 ticks are 2 seconds.
	 */
	private int counts = 0;
	/**
	 * Written by gpsStatusListener and read by needToStop; it is reset to 0 when a poll finishes,
	 * not in init.
	 */
	private int sat_count = 0;
	private static final int min_gps_sat_count = 5;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/**
	 * Polls every 500 ms. It finishes once a last known location exists, or at the tick limit,
	 * where a location still missing is given as null.
	 */
	private Runnable showTime = new Runnable() {

		@Override
		public void run() {
			String LOG_FUNCTION = "showTime.run";
			boolean stop = false;
			counts++;
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "counts=" + counts);
			// More than 120 ticks, about 60 seconds, forces a finish, and the callback then gets
			// null if no location was found.
			if (counts > 4 * 30) {
				stop = true;
			}
			bestLocation = getLocation(context);
			if (bestLocation == null && !stop) {
				LogUtils.d(LOG_CLASS, LOG_FUNCTION,
						"BestLocation not ready, continue to wait");
				handler.postDelayed(this, iteration_timeout_step);
			} else if (stop || needToStop()) {
				myLocationManager.removeUpdates(gpsLocationListener);
				myLocationManager.removeUpdates(networkLocationListener);
				myLocationManager.removeGpsStatusListener(gpsStatusListener);
				sat_count = 0;
				locationResult.gotLocation(bestLocation);
			} else {
				LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Connected " + sat_count
						+ " sattelites. continue waiting..");
				handler.postDelayed(this, iteration_timeout_step);
			}
		}
	};

	/**
	 * Once a location exists: GPS off stops at once; within the first 4 ticks polling continues;
	 * with fewer than 5 satellites it stops only from tick 40 (20 s) with at least 3; with 5 or
	 * more it stops. At tick 45, 3 satellites stop it, while 2 keep it waiting until the 120-tick
	 * limit.
	 */
	private Boolean needToStop() {
		// if GPS is not enabled, return true
		if (!gps_enabled) {
			return true;
		}
		// no need to stop in first 2 second
		if (counts <= 4) {
			return false;
		}
		// if there are not enough sats, keep waiting
		if (sat_count < min_gps_sat_count) {
			// enough time waited and 3 at least
			if (counts >= 4 * 10 && sat_count >= 3) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			String LOG_FUNCTION = "gpsStatusListener.onGpsStatusChanged";
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				try {
					GpsStatus status = myLocationManager.getGpsStatus(null);
					Iterable<GpsSatellite> satellites = status.getSatellites();
					sat_count = 0;
					for (GpsSatellite satellite : satellites) {
						sat_count++;
					}
				} catch (Exception e) {
					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
					// No satellite information available, assume we have
					// enough
					sat_count = min_gps_sat_count + 1;
				}
			}
		}
	};

	/**
	 * Both location listeners do nothing; the registrations only ask the providers for updates,
	 * and positions are read back through getLastKnownLocation.
	 */
	public final LocationListener gpsLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location loc) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public final LocationListener networkLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location loc) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public void init(Context ctx, LocationResult result) {
		context = ctx;
		locationResult = result;
		myLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		gps_enabled = myLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		bestLocation = null;
		counts = 0;

		// A minimum time and distance of 0 ask for every update the provider gives.
		myLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
		myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				0, 0, gpsLocationListener);
		myLocationManager.addGpsStatusListener(gpsStatusListener);

		// The first check runs 500 ms after init, not immediately.
		handler.postDelayed(showTime, iteration_timeout_step);
	}

	public static Location getLocation(Context context) {
		String LOG_FUNCTION = "getLocation";
		Location location = null;
		try {
			// Acquire a reference to the system Location Manager
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			// With the enabled-only flag true, the choice is among enabled providers fitting fine
			// accuracy; any exception in the lookup is logged and gives null.
			String strLocationProvider = lm.getBestProvider(criteria, true);
			location = lm.getLastKnownLocation(strLocationProvider);
			if (location == null) {
				location = null;
			}

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			location = null;
		}

		return location;
	}

	public Location getCoarseLocation(Context context) {
		LocationManager locationManager;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Define a listener that responds to location updates
		LocationListener locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		// Register the listener with the Location Manager to receive location
		// updates
		Location l = null;
		// Up to 100 attempts run back to back with no wait, re-registering the same listener each
		// time, and end at the first non-null network location.
		for (int i = 0; l == null && i < 100; i++) {
			l = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		}
		locationManager.removeUpdates(locationListener);
		// Falls back to latitude and longitude 0, which callers cannot tell apart from a real fix
		// at that point.
		if (l == null) {
			l = new Location(LocationManager.NETWORK_PROVIDER);
			l.setLatitude(0F);
			l.setLongitude(0F);

		}
		return l;
	}

}
