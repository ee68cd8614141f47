package com.galmevel.hdmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.integration.android.IntentIntegrator;
import com.org.database.ContentWriter;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** In-page actions, QR scans, calendar and contacts (J10 to J13), and the slips of the first commit. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	private Device device;
	private ActivityWebContentArticle page;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		device.unpackCatalogue();
		page = (ActivityWebContentArticle) device.open(new Intent(device.app, ActivityWebContentArticle.class)
				.putExtra("Article_ID", "1001").putExtra("ParentDir", "Welcome"));
		web = (WebView) page.findViewById(R.id.webview);
	}

	@After
	public void tearDown() throws Exception {
		device.shutdown();
	}

	@SuppressWarnings("deprecation")
	private boolean click(String url) {
		boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		device.step();
		return handled;
	}

	private Intent lastOutside() {
		return device.outside.get(device.outside.size() - 1);
	}

	private void installScanner() {
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(device.app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
	}

	/** Answers the scan the screen asked for, as the scanner app does. */
	private void scan(Activity screen, String contents) {
		ShadowActivity.IntentForResult asked = shadowOf(screen).peekNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
		assertEquals(IntentIntegrator.REQUEST_CODE, asked.requestCode);
		Intent answer = new Intent();
		if (contents != null) {
			answer.putExtra("SCAN_RESULT", contents);
		}
		shadowOf(screen).receiveResult(asked.intent, contents != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
		device.step();
	}

	@Test
	public void pageVariablesAreKeptInTheDatabaseAndAnsweredThroughTheCallback() {
		assertTrue(click("action:///set?var=a&value=1"));
		assertTrue(click("action:///set?var=a&value=2"));
		assertTrue(click("action:///get?var=a"));
		assertEquals("javascript:SDK_callback('action:///get?var=a','2')", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, ContentWriter.getInstance().fetchAllJSVariable(device.app).size());

		assertTrue(click("action:///get?var=missing"));
		assertEquals("javascript:SDK_callback('action:///get?var=missing','')", shadowOf(web).getLastLoadedUrl());

		assertTrue(click("action:///get_device_id"));
		assertEquals("javascript:SDK_callback('action:///get_device_id','" + LibInfo.getDeviceID(device.app) + "')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void localFilesOpenOnlyInsideTheContentFolder() {
		assertTrue(click("action:///local?file=1001/index.html"));
		assertEquals("file:///sdcard/galmevel/webroot/1001/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(click("action:///local?file=../../../etc/passwd"));
		assertEquals("file:///sdcard/galmevel/webroot/1001/index.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void homeActionRequestsASyncAndGoesHome() throws Exception {
		LibFlags.isSyncRequestStatus = false;
		shadowOf(web).getWebViewClient().onPageStarted(web, "action://method=navigation&target=home_page", null);
		device.step();
		assertTrue(LibFlags.isSyncRequestStatus);
		assertTrue(page.isFinishing() || page.isDestroyed());
		device.waitFor(ActivityHomeMenu.class, 20);
	}

	@Test
	public void mailPhonePdfAndVideoLinksGoToTheirApps() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(click("mailto:anna+desk%40meeting.example"));
		assertEquals(Intent.ACTION_SEND, lastOutside().getAction());
		assertEquals("message/rfc822", lastOutside().getType());
		assertEquals("anna+desk@meeting.example", lastOutside().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		assertTrue(click("tel:+33%20123456"));
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, lastOutside().getAction());
		assertEquals("+33 123456", lastOutside().getStringExtra("phone"));

		client.onPageStarted(web, "file:///sdcard/galmevel/webroot/1001/intro.mp4", null);
		device.step();
		assertEquals("video/mp4", lastOutside().getType());

		client.onLoadResource(web, "file:///sdcard/galmevel/webroot/1001/agenda.pdf");
		device.step();
		assertEquals("application/pdf", lastOutside().getType());
	}

	@Test
	public void eventLinkOpensTheCalendarsInsertScreenWhenNoCalendarTakesItDirectly() {
		assertTrue(click("action:///event?desc=Welcome%20Reception&start=2026-12-10%2019:00&end=2026-12-10%2021:00&location=Main%20Lobby"));
		Intent insert = lastOutside();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Welcome Reception", insert.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("Main Lobby", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		start.clear();
		start.set(2026, Calendar.DECEMBER, 10, 19, 0);
		assertEquals(start.getTimeInMillis(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(start.getTimeInMillis() + 2 * 3600 * 1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
	}

	/** A calendar app's provider: one selected calendar; like the platform's, it refuses an event without its time zone. */
	public static class Calendars extends android.content.ContentProvider {
		static android.content.ContentValues inserted;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
			android.database.MatrixCursor calendars = new android.database.MatrixCursor(new String[] { "_id", "name" });
			calendars.addRow(new Object[] { 3, "Meetings" });
			return calendars;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			if (!values.containsKey(CalendarContract.Events.EVENT_TIMEZONE)) {
				throw new IllegalArgumentException("EVENT_TIMEZONE is required");
			}
			inserted = values;
			return android.content.ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void eventLinkGoesIntoTheSelectedCalendarAndItsTitleIsDecodedOnce() {
		org.robolectric.Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
		int opened = device.outside.size();
		assertTrue(click("action:///event?desc=Q%26A%20%2B%20Tea&start=2026-12-10%2019:00&end=2026-12-10%2021:00&location=Main%20Lobby"));
		assertEquals(opened, device.outside.size());
		assertEquals("Q&A + Tea", Calendars.inserted.getAsString(CalendarContract.Events.TITLE));
		assertEquals("Main Lobby", Calendars.inserted.getAsString(CalendarContract.Events.EVENT_LOCATION));
		assertEquals(3, (int) Calendars.inserted.getAsInteger(CalendarContract.Events.CALENDAR_ID));

		// a start the calendar cannot take: the insert screen gets the same title
		assertTrue(click("action:///event?desc=Q%26A%20%2B%20Tea&start=soon&end=later"));
		assertEquals("Q&A + Tea", lastOutside().getStringExtra(CalendarContract.Events.TITLE));
	}

	@Test
	public void contactLinkFillsTheContactsInsertScreen() {
		assertTrue(click("action:///contact?last_name=Doe&first_name=John&middle=Q&prefix=Mr.&suffix=Jr.&company=Example%20Inc&email=john%40example.com&work_phone=555"));
		Intent insert = lastOutside();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("Mr. John Q Doe Jr.", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("Example Inc", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
		assertEquals("john@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("555", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void qrScanFromTheMenuOpensTheScannedPageAndACancelChangesNothing() throws Exception {
		installScanner();
		ActivityHomeMenu home = (ActivityHomeMenu) device.open(new Intent(device.app, ActivityHomeMenu.class));
		home.onOptionsItemSelected(new RoboMenuItem(R.id.qr));
		scan(home, null);
		assertEquals(home, device.top());

		home.onOptionsItemSelected(new RoboMenuItem(R.id.qr));
		scan(home, "http://prod1.publisher.example/badge");
		ActivityWebContentArticle opened = (ActivityWebContentArticle) device.top();
		assertEquals("http://prod1.publisher.example/badge", shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void qrScanInAPageCallsMailsOrAddsContacts() {
		installScanner();
		assertTrue(click("action:///qr_scan"));
		scan(page, "BEGIN:VCARD\nN:Jane Roe\nORG:Example\nTEL:777\nEMAIL:jane@example.com\nEND:VCARD");
		assertEquals("Jane Roe", lastOutside().getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("777", lastOutside().getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));

		assertTrue(click("action:///qr_scan"));
		scan(page, "MECARD:N:Max Moe;TEL:888;EMAIL:max@example.com;;");
		assertEquals("Max Moe", lastOutside().getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("max@example.com", lastOutside().getStringExtra(ContactsContract.Intents.Insert.EMAIL));

		assertTrue(click("action:///qr_scan"));
		scan(page, "tel:999");
		assertEquals(Intent.ACTION_CALL, lastOutside().getAction());
		assertEquals("tel:999", lastOutside().getDataString());
	}

	@Test
	public void qrCaptureAddsOrRemovesTheFavoriteAndOpensTheArticle() {
		installScanner();
		assertTrue(click("action:///qr_capture?display=1&favorite=1"));
		scan(page, "directory=HD Meeting Guide&name=Welcome to HD Meeting");
		assertTrue(DataCacher.getInstance().isFavorite("1001"));
		assertEquals("1001", device.top().getIntent().getStringExtra("Article_ID"));
		assertNotEquals(page, device.top());

		assertTrue(click("action:///qr_capture?display=0&favorite=0"));
		scan(page, "directory=HD Meeting Guide&name=Welcome to HD Meeting");
		assertFalse(DataCacher.getInstance().isFavorite("1001"));

		assertTrue(click("action:///qr_capture"));
		scan(page, "plain text");
		assertEquals("javascript:SDK_callback('action:///qr_capture','plain text')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aNewDatabaseStoresAndListsSubscriptionsWithTheirMenuTypeAndSecondName() throws Exception {
		Device.deleteTree(device.app.getDatabasePath("GalmeVel").toPath());
		Subscription subscription = new Subscription();
		SubscriptionElement element = new SubscriptionElement();
		element.setMag_id("9");
		element.setName("Agenda");
		element.setName_2("Programme");
		element.setPosition("1");
		element.setNav_type("more_issues");
		element.setMenu_type("icon");
		element.setDeleted("");
		ArrayList<SubscriptionElement> elements = new ArrayList<SubscriptionElement>();
		elements.add(element);
		subscription.setElement(elements);
		ContentWriter.getInstance().insertSubscription(device.app, subscription);

		SubscriptionElement stored = ContentWriter.getInstance().fetchAllSubscriptions(device.app).getElement().get(0);
		assertEquals("icon", stored.getMenu_type());
		assertEquals("Programme", stored.getName_2());
	}

	@Test
	public void theDatabaseStoresPathsInABatchWalksRedirectsInOrderAndClearsItsTables() throws Exception {
		ArrayList<com.org.model.FilePathModel> paths = new ArrayList<com.org.model.FilePathModel>();
		for (String id : new String[] { "71", "72" }) {
			com.org.model.FilePathModel path = new com.org.model.FilePathModel();
			path.setArticleID(id);
			path.setFilePath("file:///sdcard/galmevel/webroot/" + id + "/index.html");
			path.setCreatedDate(new java.util.Date());
			paths.add(path);
		}
		ContentWriter.getInstance().insertArticlePath(device.app, paths);
		assertEquals("72", ContentWriter.getInstance().fetchArticlePath(device.app, "72").getArticle_id());

		com.org.database.DatabaseAdapter db = new com.org.database.DatabaseAdapter(device.app).open();
		android.database.sqlite.SQLiteDatabase sql = android.database.sqlite.SQLiteDatabase.openDatabase(
				device.app.getDatabasePath("GalmeVel").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		for (String id : new String[] { "9", "7", "8" }) {
			sql.execSQL("INSERT INTO articles (article_id, redirect_url) VALUES (?, ?)", new Object[] { id, "http://prod1.publisher.example/a?device_id=" });
		}
		List<String> walked = new ArrayList<String>();
		int last = 0;
		android.database.Cursor next;
		while ((next = db.fetchNextArticleWithRedirectURL(last)).moveToFirst()) {
			walked.add(next.getString(next.getColumnIndex("article_id")));
			last = Integer.parseInt(walked.get(walked.size() - 1));
			next.close();
		}
		next.close();
		db.close();
		assertEquals(java.util.Arrays.asList("7", "8", "9"), walked);

		for (String clear : new String[] { com.org.database.DatabaseConstants.DATABASE_TRUNCATE_SUBSCRIPTION, com.org.database.DatabaseConstants.DATABASE_TRUNCATE_ISSUES,
				com.org.database.DatabaseConstants.DATABASE_TRUNCATE_ARTICLES, com.org.database.DatabaseConstants.DATABASE_TRUNCATE_ARTICLES_FILE_PATHS,
				com.org.database.DatabaseConstants.DATABASE_TRUNCATE_GLOBAL_CONFIG }) {
			sql.execSQL(clear);
		}
		for (String table : new String[] { "subscription", "issues", "articles", "filepath", "global_config" }) {
			assertEquals(table, 0, android.database.DatabaseUtils.queryNumEntries(sql, table));
		}
		sql.close();
	}

	@Test
	public void settingsAndDebugRecordThemselvesAsTheCurrentScreen() {
		device.open(new Intent(device.app, ActivitySetting.class));
		assertEquals(ActivitySetting.class, DataCacher.getInstance().currentScreenForClass);
		device.open(new Intent(device.app, ActivityDebug.class));
		assertEquals(ActivityDebug.class, DataCacher.getInstance().currentScreenForClass);
	}
}
