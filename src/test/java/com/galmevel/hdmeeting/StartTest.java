/*
 * Robolectric tests of launching the app. On a first start the bundled catalogue is unpacked into
 * the database and onto /sdcard, and home lists it. A start whose stored code version already
 * equals the app version skips unpacking. Each test uses a fresh Device that tearDown shuts down,
 * and SyncTest reuses waitForRows.
 */
package com.galmevel.hdmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.org.database.SettingHelper;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1, J2: the launcher start, the first start's unpacking, the next start's not unpacking. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Device device;

	@Before
	public void setUp() throws Exception {
		device = new Device();
	}

	@After
	public void tearDown() throws Exception {
		device.shutdown();
	}

	/**
	 * Runs the device in 0.02 steps, up to 500 times (about 10 seconds), until the home adapter
	 * holds at least the given number of rows. It returns the adapter whatever its count, so
	 * callers assert the count themselves.
	 */
	static ListAdapter waitForRows(Device device, ActivityHomeMenu home, int rows) throws InterruptedException {
		for (int i = 0; i < 500 && home.getListView().getAdapter().getCount() < rows; i++) {
			device.run(0.02);
		}
		return home.getListView().getAdapter();
	}

	@Test
	public void firstStartUnpacksTheBundledCatalogueAndListsItOnHome() throws Exception {
		device.launch();
		ActivityHomeMenu home = device.waitFor(ActivityHomeMenu.class, 60);

		ListAdapter rows = waitForRows(device, home, 1);
		assertEquals(1, rows.getCount());
		assertEquals("HD Meeting Guide", home.list.get(0).get("name"));
		// Unpacking stores the app's version as the current code version; the second test relies
		// on a matching value to skip unpacking.
		assertEquals(LibInfo.getAppVersionNumber(device.app), SettingHelper.getCurentCodeVersion(device.app));
		assertFalse(LibFlags.isContentExtracting);
		assertTrue(LibFlags.isDatabaseReady);

		File page = new File("/sdcard/galmevel/webroot/1001/index.html");
		String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
		// The unpacked page has this device's id written into its HTML.
		assertTrue(html.contains("Device: " + LibInfo.getDeviceID(device.app)));
	}

	@Test
	public void aLaterStartOfTheSameVersionDoesNotUnpack() throws Exception {
		// Storing the running version before launch makes this start look like a repeat start of
		// the same version.
		SettingHelper.setCurentCodeVersion(device.app, LibInfo.getAppVersionNumber(device.app));
		device.launch();
		device.waitFor(ActivityHomeMenu.class, 60);
		// Without unpacking, the content folder on the sdcard is never created and no install time
		// is stored.
		assertFalse(new File("/sdcard/galmevel").exists());
		assertEquals("Not Available", SettingHelper.getInstallUpdateTime(device.app));
	}
}
