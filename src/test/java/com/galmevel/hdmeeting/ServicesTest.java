/*
 * Robolectric tests of the background work that start-up runs. ServiceSync must run exactly one
 * ThreadSyncPool thread, which ends when its flags are changed and can then be started again. A
 * ThreadContentDownload aimed at a server it cannot reach must still reset the shared LibFlags.
 * C2DMRegisterService must send a registration intent and stop itself. Each test gets a fresh
 * Device from setUp, with LibFlags.isDatabaseReady raised, and tearDown shuts that Device down.
 */
package com.galmevel.hdmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.org.notification.C2DMRegisterService;
import com.org.utils.ActivityConstants;
import com.org.utils.Configurations;
import com.org.utils.LibFlags;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services and threads that start-up runs: sync pool, content download, push registration. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Device device;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		// Raised before each test; the download test lowers it again so it can check that the
		// thread raises it.
		LibFlags.isDatabaseReady = true;
	}

	@After
	public void tearDown() throws Exception {
		device.shutdown();
	}

	/**
	 * Counts the live threads whose stack holds a ThreadSyncPool.run frame; the break makes each
	 * thread count once even if run appears more than once in its stack.
	 */
	private static int syncPools() {
		int pools = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(ThreadSyncPool.class.getName()) && frame.getMethodName().equals("run")) {
					pools++;
					break;
				}
			}
		}
		return pools;
	}

	@Test
	public void serviceSyncStartedTwiceRunsOnePoolUntilClosed() throws Exception {
		LibFlags.isSyncRequestStatus = false;
		device.startService(new Intent(device.app, ServiceSync.class));
		// The second start must not add a pool: the count below expects exactly one ThreadSyncPool
		// thread.
		device.startService(new Intent(device.app, ServiceSync.class));
		// A fixed wait gives the pool thread time to be in run before the threads are counted.
		Thread.sleep(300);
		assertTrue(LibFlags.isServiceSyncRunning);
		assertEquals(1, syncPools());

		// Clearing the running flag and raising a sync request together is what this test expects
		// to make the pool thread leave run.
		LibFlags.isServiceSyncRunning = false;
		LibFlags.isSyncRequestStatus = true;
		// Polls up to 100 times at 50 ms, about 5 seconds, for the pool thread to end.
		for (int i = 0; i < 100 && syncPools() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, syncPools());
		// Lowered again so the restarted pool starts, as the first one did, with no pending
		// request.
		LibFlags.isSyncRequestStatus = false;
		device.startService(new Intent(device.app, ServiceSync.class));
		Thread.sleep(300);
		// One pool after the restart shows that ServiceSync can start a new pool once the earlier
		// one has ended.
		assertEquals(1, syncPools());
	}

	@Test
	public void aSyncThatCannotReachTheServerStillEndsAndReleasesTheFlags() throws Exception {
		// Points the app server at a host that nothing serves, so every request the download makes
		// fails.
		com.org.utils.GlobalConfigConstants.getInstance().setAppServer(device.app, "offline.example");
		LibFlags.syncRequestType = "1";
		LibFlags.isContentDownloading = true;
		LibFlags.isDatabaseReady = false;
		ThreadContentDownload download = new ThreadContentDownload("ServicesTest",
				org.robolectric.Robolectric.buildService(ServiceSync.class).create().get());
		download.start();
		// Waits at most 60 seconds; the checks below assume the thread has finished by then.
		download.join(60000);

		assertEquals("0", LibFlags.syncRequestType);
		assertFalse(LibFlags.isContentDownloading);
		assertTrue(LibFlags.isDatabaseReady);
		assertFalse(ActivityConstants.SYNC_STATUS);
		// A failed sync stores no last sync time, so the setting keeps its default text.
		assertEquals("Not Available", com.org.database.SettingHelper.getLastSyncTime(device.app));
	}

	@Test
	public void pushRegistrationAsksTheServiceWithTheSender() {
		device.startService(new Intent(device.app, C2DMRegisterService.class));
		device.step();
		// The first intent sent outside the app must be the registration request, addressed to the
		// Google services package with the sender and an app PendingIntent.
		Intent register = device.outside.get(0);
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals(Configurations.C2DM_SENDER_EMAIL, register.getStringExtra("sender"));
		assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
		assertTrue(shadowOf(device.service(C2DMRegisterService.class)).isStoppedBySelf());
	}
}
