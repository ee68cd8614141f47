/*
 * Robolectric tests of the app's traffic with the local content server that Servers.start
 * launches. They cover start-up registration and catalogue sync, full and incremental sync, home's
 * progress display, article-view and device logs, crash reports, push registration and
 * notifications, and Wi-Fi and Bluetooth sightings. setUp records Servers.mark, the line count of
 * the server's log, so each Servers.await in a test matches only lines logged after that test
 * began. Most tests drive the app through a Device, then poll that log for a line containing every
 * expected part.
 */
package com.galmevel.hdmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.org.database.SettingHelper;
import com.org.utils.Configurations;
import com.org.utils.Constants;
import com.org.utils.LibFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Sync with the content server's stand-in, and the posts to its REST endpoints (J16 to J21). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private Device device;
	/**
	 * Line count of the server log when the test began; received and await look only at lines from
	 * this index on.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		// Runs before the Device is made so the server already listens when app code first posts;
		// if its three ports already answer, the call returns at once.
		Servers.start();
		device = new Device();
		mark = Servers.mark();
	}

	@After
	public void tearDown() throws Exception {
		device.shutdown();
	}

	private void awaitSyncEnd() throws InterruptedException {
		// Keeps stepping while a download runs or no sync time is stored yet, up to 1500 steps of
		// 0.04 (about 60 seconds of device time). Afterwards only isContentDownloading is
		// asserted.
		for (int i = 0; i < 1500 && (LibFlags.isContentDownloading || "Not Available".equals(SettingHelper.getLastSyncTime(device.app))); i++) {
			device.run(0.04);
		}
		assertFalse(LibFlags.isContentDownloading);
	}

	/** Asks the running sync pool for a sync and waits until it has ended; returns the request. */
	private String syncOnce() throws Exception {
		// Taken before the flag is raised, so the BULK line found belongs to this sync and not to
		// an earlier one.
		int before = Servers.mark();
		// Asks the already running pool thread for a sync, so ServiceSync must have been started
		// before this is called.
		LibFlags.isSyncRequestStatus = true;
		String request = Servers.await(before, "BULK");
		awaitSyncEnd();
		return request;
	}

	private List<String> homeRows() throws InterruptedException {
		device.open(new Intent(device.app, ActivityHome.class));
		ActivityHomeMenu home = device.waitFor(ActivityHomeMenu.class, 30);
		// Three rows is the smallest list the synced catalogue gives; the names are then read from
		// home.list.
		StartTest.waitForRows(device, home, 3);
		List<String> names = new ArrayList<String>();
		for (java.util.HashMap<String, Object> row : home.list) {
			names.add(String.valueOf(row.get("name")));
		}
		// Finishing and stepping closes home before the caller opens anything else.
		home.finish();
		device.step();
		return names;
	}

	private static File page(String articleId) {
		return new File("/sdcard/galmevel/webroot/" + articleId + "/index.html");
	}

	@Test
	public void startUpRegistersTheDeviceAndSyncsTheCatalogueIntoHome() throws Exception {
		device.launch();
		device.waitFor(ActivityHomeMenu.class, 60);
		awaitSyncEnd();

		// Registration is a config call carrying this device's id, and the same line must report
		// issue 1000, the issue of the unpacked catalogue.
		String register = Servers.await(mark, "/protocol/server 200", "method=config", "device_id=" + com.org.utils.LibInfo.getDeviceID(device.app));
		assertTrue(register, register.contains("issue_ids=1000"));
		// The incremental sync request (sync_all=0) also lists issue 1000, which the device
		// already holds.
		Servers.await(mark, "BULK", "sync_all=0", "issue_ids=1000");
		// The bundled guide stays first and the three synced entries follow it.
		assertEquals(Arrays.asList("HD Meeting Guide", "Conference Program", "Meeting News", "My Favorites"), homeRows());
		assertTrue(page("111").exists());
		assertTrue(page("211").exists());
		assertFalse("Not Available".equals(SettingHelper.getLastSyncTime(device.app)));
	}

	@Test
	public void syncAllFromSettingsReplacesTheCatalogue() throws Exception {
		// Unpacks the bundled content so that a catalogue exists to be replaced.
		device.unpackCatalogue();
		// Starts the sync pool and lets its first sync finish before the full sync is asked for in
		// settings.
		device.startService(new Intent(device.app, ServiceSync.class));
		awaitSyncEnd();
		ActivitySetting setting = (ActivitySetting) device.open(new Intent(device.app, ActivitySetting.class));
		setting.findViewById(R.id.syncAllTextView).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		ActivityHomeMenu home = device.waitFor(ActivityHomeMenu.class, 60);
		StartTest.waitForRows(device, home, 3);
		Servers.await(mark, "BULK", "sync_all=1");
		// Three rows with the program first, and no bundled guide, show the catalogue was replaced
		// rather than merged.
		assertEquals(3, home.list.size());
		assertEquals("Conference Program", home.list.get(0).get("name"));
	}

	@Test
	public void incrementalSyncFetchesOnlyIssuesTheDeviceLacksOrHoldsOlder() throws Exception {
		device.unpackCatalogue();
		device.startService(new Intent(device.app, ServiceSync.class));
		// The first sync downloads article 121, so its files exist before they are removed.
		syncOnce();
		assertTrue(page("121").exists());

		Device.deleteTree(page("111").getParentFile().toPath());
		Device.deleteTree(page("121").getParentFile().toPath());
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				device.app.getDatabasePath(Configurations.DATABASE_NAME).getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		// Changes the stored publish time of issue 12; the next request must carry that time with
		// its separators removed.
		db.execSQL("UPDATE issues SET publish_time = ? WHERE issue_id = ?", new Object[] { "2026-11-01 00:00:00", "12" });
		db.close();
		// a page that cannot be written (its name is taken by a folder) is not recorded
		db = android.database.sqlite.SQLiteDatabase.openDatabase(
				device.app.getDatabasePath(Configurations.DATABASE_NAME).getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		// With its filepath row gone and a folder taking the page's file name, the re-downloaded
		// page of article 121 cannot be saved.
		db.execSQL("DELETE FROM filepath WHERE article_id = ?", new Object[] { "121" });
		db.close();
		assertTrue(page("121").mkdirs());
		String request = syncOnce();
		assertTrue(request, request.contains("sync_all=0"));
		// The incremental request lists the publish times the device holds, including the one set
		// above, in digits only.
		assertTrue(request, request.contains("20261101000000") && request.contains("20261201090000") && request.contains("20261210080000"));
		assertTrue(page("121").isDirectory());
		// An empty article file path is what the failed write of article 121 leaves recorded.
		assertEquals("", com.org.database.ContentWriter.getInstance().fetchArticlePath(device.app, "121").getArticle_file_path());
		// Deleting the files of article 111 alone does not make the sync fetch it again.
		assertFalse(page("111").exists());
	}

	@Test
	public void homeShowsDownloadProgressAndTheDownloadMessages() throws Exception {
		device.unpackCatalogue();
		ActivityHomeMenu home = (ActivityHomeMenu) device.open(new Intent(device.app, ActivityHomeMenu.class));
		// Home's progress bar shows these two shared statics once device time has passed.
		Constants.DOWNLOADED_ARTICLES_PERCENTAGE = 40;
		LibFlags.isContentDownloading = true;
		device.run(1.5);
		assertEquals(View.VISIBLE, home.findViewById(R.id.progressContainer).getVisibility());
		// The text is built from the percentage, so 40 gives Downloading Content 40%.
		assertEquals("Downloading Content 40%", ((TextView) home.findViewById(R.id.progressText)).getText().toString());
		LibFlags.isContentDownloading = false;
		device.run(1.5);
		assertEquals(View.GONE, home.findViewById(R.id.progressContainer).getVisibility());

		// The message receiver shows its msg extra as a toast.
		device.app.sendBroadcast(new Intent(device.app, RecieverMessage.class).putExtra("msg", "Menu 100% Files 50%"));
		device.step();
		assertEquals("Menu 100% Files 50%", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openingAnArticleLogsTheViewAndSendLogPostsTheDeviceLog() throws Exception {
		device.unpackCatalogue();
		// Opens the article list for the Welcome folder of issue 1000; tapping row 0 opens article
		// 1001 and posts a log call for it.
		ActivityArticle articles = (ActivityArticle) device.open(new Intent(device.app, ActivityArticle.class)
				.putExtra("Issue_ID", "1000").putExtra("ParentDir", "Welcome"));
		device.run(1);
		articles.getListView().performItemClick(null, 0, 0);
		device.step();
		Servers.await(mark, "/protocol/server 200", "method=log", "article_id=1001");

		ActivitySetting setting = (ActivitySetting) device.open(new Intent(device.app, ActivitySetting.class));
		ExpandableListView list = (ExpandableListView) setting.findViewById(R.id.expandableListView);
		// Send Log is found by its label among the children of group 0, so the row's position can
		// change.
		for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(0); c++) {
			View row = list.getExpandableListAdapter().getChildView(0, c, false, null, list);
			if ("Send Log".equals(((TextView) row.findViewById(R.id.txtname)).getText().toString())) {
				row.performClick();
			}
		}
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		// The device log goes to the /protocol/s path with product id hdmeeting, not to the config
		// and log path used above.
		Servers.await(mark, "/protocol/s 200", "device_log=", "product_id=hdmeeting");
	}

	@Test
	public void crashReportIsSentAtStartAndDeletedOnlyOnceTheServerTookIt() throws Exception {
		// The report is written into the app's files folder, which is where the crash reporter
		// looks for it.
		File refused = writeReport("crash-report-1.stacktrace");
		String productId = Configurations.PRODUCT_ID;
		// With an empty PRODUCT_ID the server answers 400, and the report must survive the refused
		// upload; finally restores the id for the launch below.
		Configurations.PRODUCT_ID = "";
		try {
			com.org.crash.CrashReporter.init(device.app);
			Servers.await(mark, "/protocol/s 400");
			// A short wait, so that a deletion following the response would already have happened
			// before the file is checked.
			Thread.sleep(300);
			assertTrue(refused.exists());
		} finally {
			Configurations.PRODUCT_ID = productId;
		}

		// A normal launch sends the report again, and this time the server answers 200.
		device.launch();
		device.waitFor(ActivityHomeMenu.class, 60);
		Servers.await(mark, "/protocol/s 200", "crash-report-1.stacktrace");
		// Deletion can come after the response is logged, so the file is polled for up to 100
		// steps of 0.05.
		for (int i = 0; i < 100 && refused.exists(); i++) {
			device.run(0.05);
		}
		assertFalse(refused.exists());
	}

	private File writeReport(String name) throws Exception {
		File report = new File(device.app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(report)) {
			out.write("****  Start of Crash Report ****\njava.lang.ArithmeticException: / by zero\n".getBytes("UTF-8"));
		}
		return report;
	}

	@Test
	public void pushRegistrationIsStoredAndPostedAndAPushOpensItsPage() throws Exception {
		device.unpackCatalogue();
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG123");
		// The receiver is called directly, with no broadcast routing involved.
		new com.org.notification.C2DMBroadcastReceiver().onReceive(device.app, registration);
		assertEquals("REG123", SettingHelper.getRegistrationID(device.app));
		device.run(0.2);
		// The stored registration id is posted as device_token in a config call.
		Servers.await(mark, "/protocol/server 200", "method=config", "device_token=REG123");

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Session moved")
				.putExtra("url", "http://prod1.publisher.example/news").putExtra("label", "Read");
		new com.org.notification.C2DMBroadcastReceiver().onReceive(device.app, push);
		NotificationManager nm = (NotificationManager) device.app.getSystemService(NotificationManager.class);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's tap intent opens ActivityNotification, which shows the pushed message
		// in a dialog.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		ActivityNotification notification = (ActivityNotification) device.open(tap);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Session moved", shadowOf(dialog).getMessage().toString());
		// Confirming opens the pushed url in the web article screen and ends the notification
		// screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		ActivityWebContentArticle page = (ActivityWebContentArticle) device.top();
		assertEquals("http://prod1.publisher.example/news", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(notification.isFinishing() || notification.isDestroyed());

		new com.org.notification.C2DMBroadcastReceiver().onReceive(device.app,
				new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		// A registration error adds a second notification.
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void wifiAndBluetoothSightingsArePosted() throws Exception {
		WifiManager wifi = (WifiManager) device.app.getSystemService(WifiManager.class);
		// This scan result, set on the shadow Wi-Fi manager, is what the service reads when the
		// scan-results broadcast arrives.
		ScanResult ap = new ScanResult();
		ap.SSID = "MeetingHall";
		ap.BSSID = "00:11:22:33:44:55";
		ap.level = -48;
		shadowOf(wifi).setScanResults(Arrays.asList(ap));
		device.startService(new Intent(device.app, ServiceNfcBT.class));
		device.run(0.5);
		device.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		device.step();
		// Wi-Fi sightings are posted to /public/nfc as JSON with nfc_type wifi and the SSID.
		Servers.await(mark, "/public/nfc 200", "\"nfc_type\":\"wifi\"", "MeetingHall");

		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		device.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
		// Discovery ending is broadcast after the found device; the posted sighting must carry
		// type bt, the address and the RSSI.
		device.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		device.step();
		String sighting = Servers.await(mark, "/public/nfc 200", "\"nfc_type\":\"bt\"");
		assertTrue(sighting, sighting.contains("AA:BB:CC:DD:EE:FF") && sighting.contains("-60"));
	}
}
