/*
 * Robolectric tests that drive the app's screens through a Device, which stands in for the system:
 * intents go to device.open, and the device steps the main looper and brings up whatever activity
 * the app asks for next. Each test first builds a fresh Device and then unpacks the catalogue into
 * it, in that order, and shuts the device down afterwards so that background threads do not carry
 * over into the next test. Assertions read views, intent extras, the static LibFlags and the
 * latest AlertDialog, and they use the device's top screen to see where a tap led.
 */
package com.galmevel.hdmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.org.database.DatabaseAdapter;
import com.org.database.SettingHelper;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibFlags;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens and what they show and do, on the bundled catalogue (magazine 100, issue 1000, article 1001). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Replaced in every setUp, so each test gets reset statics, a freshly linked database folder
	 * and an emptied galmevel folder on the sdcard.
	 */
	private Device device;
	/**
	 * Fetched when JUnit builds the test instance, which is before setUp makes the device; each
	 * setter used below is passed device.app explicitly.
	 */
	private final GlobalConfigConstants config = GlobalConfigConstants.getInstance();

	@Before
	public void setUp() throws Exception {
		device = new Device();
		// Needs the constructor's database symlink and sdcard folder, and it leaves
		// isDatabaseReady true and DataCacher initialised for the screens.
		device.unpackCatalogue();
	}

	@After
	public void tearDown() throws Exception {
		// Destroys every screen, raises the terminate and sync-request flags and waits up to 30 s
		// while any other thread has a frame in com.galmevel or com.org.
		device.shutdown();
	}

	/**
	 * Extras come as key/value pairs, e.g. ("MAG_ID", "100", "ParentDir", "Guide") puts two string
	 * extras; an odd count throws at extras[i + 1]. The result is the device's top screen after
	 * one step, which can differ from screen if it hands on at once.
	 */
	private Activity open(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(device.app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return device.open(intent);
	}

	private void tapRow(ListView list, int position) {
		// Builds a fresh row view from the adapter and passes the position as the id too; the step
		// then brings up any screen the click started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		device.step();
	}

	private static AlertDialog dialog() {
		// The last dialog shown in this test, cast because the shadow returns a plain Dialog; a
		// later call can return the same dialog again.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private void addMagazine(String magId, String name, String navType) {
		DatabaseAdapter db = new DatabaseAdapter(device.app).open();
		// Only magId, name and navType vary; navType decides which screen the home row opens.
		db.insertSubscription("1", magId, name, "", "5", navType, "row", "0", "", null, null, "now", false, "", "", "{}", "{}");
		db.close();
	}

	private ActivityHomeMenu homeMenu(int rows) throws InterruptedException {
		device.open(new Intent(device.app, ActivityHome.class));
		// ActivityHome is not waited for itself; the test waits for the ActivityHomeMenu it hands
		// on to, then for the list to reach rows entries.
		ActivityHomeMenu home = device.waitFor(ActivityHomeMenu.class, 20);
		StartTest.waitForRows(device, home, rows);
		return home;
	}

	@Test
	public void homeOpensEachRowByItsNavType() throws Exception {
		addMagazine("200", "Latest", "recent_issue");
		addMagazine("300", "Archive", "more_issues");
		addMagazine("400", "Starred", "favorite");
		// Four rows: the bundled magazine plus the three added above.
		ActivityHomeMenu home = homeMenu(4);
		List<HashMap<String, Object>> rows = home.list;
		// Pairs of nav_type and the simple name of the screen that type must open.
		String[] expected = { "one_article", "ActivityWebContentArticle", "recent_issue", "ActivityArticle",
				"more_issues", "ActivityIssues", "favorite", "ActivityFavorites" };
		for (int e = 0; e < expected.length; e += 2) {
			int row = 0;
			// Finds the row by nav_type rather than by position; if no row has it, rows.get throws
			// and the test fails.
			while (!expected[e].equals(rows.get(row).get("nav_type"))) {
				row++;
			}
			// The issue is inserted after the home list is built but before the tap, so the tap
			// finds issue 2000 for magazine 200.
			if (expected[e].equals("recent_issue")) {
				// magazine 200 has no issue of its own: give it the bundled one
				DatabaseAdapter db = new DatabaseAdapter(device.app).open();
				db.insertIssue("1", "200", "2000", "1", "Issue", "", "1", "", "2026-02-01 00:00:00", null, null, "now", "row");
				db.close();
			}
			tapRow(home.getListView(), row);
			Activity opened = device.waitFor(nameToClass(expected[e + 1]), 20);
			if (opened instanceof ActivityWebContentArticle) {
				assertEquals("1001", opened.getIntent().getStringExtra("Article_ID"));
			} else if (opened instanceof ActivityArticle) {
				assertEquals("2000", opened.getIntent().getStringExtra("Issue_ID"));
			} else if (opened instanceof ActivityIssues) {
				assertEquals("300", opened.getIntent().getStringExtra("MAG_ID"));
			}
			// Finishing and stepping destroys the screen and restarts the one under it; one more
			// screen is closed if something other than home is still on top.
			opened.finish();
			device.step();
			if (device.top() != home) {
				device.top().finish();
				device.step();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> nameToClass(String name) throws ClassNotFoundException {
		// Takes a simple class name from the expected table; it must name an activity in this
		// package or Class.forName throws.
		return (Class<? extends Activity>) Class.forName("com.galmevel.hdmeeting." + name);
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void iconLayoutShowsPagedIconsWithPageDots() throws Exception {
		// Magazines 50 to 57; with the bundled guide that makes nine icons, all on one pager page,
		// with the guide first and Magazine 7 in the ninth button.
		for (int i = 0; i < 8; i++) {
			addMagazine("5" + i, "Magazine " + i, "more_issues");
		}
		config.setHomePageLayout(device.app, "icon");
		device.open(new Intent(device.app, ActivityHome.class));
		ActivityHomeIcon home = device.waitFor(ActivityHomeIcon.class, 20);
		device.run(1);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.menuPager);
		assertEquals(1, pager.getAdapter().getCount());
		View page = pager.getChildAt(0);
		assertEquals("HD Meeting Guide", ((TextView) page.findViewById(R.id.menuButton1).findViewById(R.id.nameTextView)).getText().toString());
		View screen = home.getWindow().getDecorView();
		// Robolectric does not lay out the window by itself, so the decor view is measured and
		// laid out at 480x800 to give the labels real heights.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		// at 480x800 hdpi the third row's labels get their full height
		TextView label = (TextView) page.findViewById(R.id.menuButton9).findViewById(R.id.nameTextView);
		assertEquals("Magazine 7", label.getText().toString());
		// A label at least as tall as its text layout shows all of its lines.
		assertTrue(label.getHeight() > 0 && label.getHeight() >= label.getLayout().getHeight());

		// The second button is one of the added more_issues magazines, so its tap opens
		// ActivityIssues.
		page.findViewById(R.id.menuButton2).performClick();
		device.step();
		assertEquals(ActivityIssues.class, device.top().getClass());

		// a search shows only the icons it finds
		((android.widget.EditText) home.findViewById(R.id.EditText01)).setText("Magazine 7");
		View found = pager.getChildAt(0);
		assertEquals("Magazine 7", ((TextView) found.findViewById(R.id.menuButton1).findViewById(R.id.nameTextView)).getText().toString());
	}

	@Test
	public void iconHomeRotatesBannersWhoseTapOpensTheArticle() throws Exception {
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		// An 8x4 bitmap compressed to JPEG bytes gives the bundled magazine a banner image to
		// decode.
		android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				device.app.getDatabasePath("GalmeVel").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE subscription SET banner = ? WHERE mag_id = ?", new Object[] { jpeg.toByteArray(), "100" });
		db.execSQL("UPDATE articles SET redirect_url = ? WHERE article_id = ?", new Object[] { "http://prod1.publisher.example/welcome", "1001" });
		db.close();
		addMagazine("60", "Agenda", "more_issues");
		config.setHomePageLayout(device.app, "icon");
		device.open(new Intent(device.app, ActivityHome.class));
		ActivityHomeIcon home = device.waitFor(ActivityHomeIcon.class, 20);
		// Three seconds of steps let the banner load and show.
		device.run(3);
		View banner = home.findViewById(R.id.bannerImageView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		device.step();
		assertEquals("1001", device.top().getIntent().getStringExtra("Article_ID"));

		// under the article the banners stand still; back in front they turn again
		DataCacher.getInstance().BannerList.add(DataCacher.getInstance().BannerList.get(0));
		int shown = home.currentItem;
		// Only the looper's clock moves here; with no step, home stays stopped under the article,
		// and its currentItem must not change.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(shown, home.currentItem);
		device.top().finish();
		// The step destroys the article and restarts and resumes home, after which two seconds are
		// enough for a turn.
		device.step();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(shown != home.currentItem);
	}

	@Test
	public void issuesListTheMagazinesIssuesAndOpenItsArticles() throws Exception {
		ActivityIssues issues = (ActivityIssues) open(ActivityIssues.class, "MAG_ID", "100", "ParentDir", "Guide");
		device.run(1);
		ListView list = issues.getListView();
		// Magazine 100 has exactly one issue, 1000, in the bundled catalogue.
		assertEquals(1, list.getAdapter().getCount());
		tapRow(list, 0);
		Activity articles = device.waitFor(ActivityArticle.class, 10);
		assertEquals("1000", articles.getIntent().getStringExtra("Issue_ID"));
	}

	@Test
	public void articlesShowSearchForSearchListIssuesAndStarFavorites() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(device.app).open();
		// The search_list search type is what makes the search box on the articles screen visible.
		db.updateIssueSearchType("1000", "search_list");
		db.close();
		ActivityArticle articles = (ActivityArticle) open(ActivityArticle.class, "Issue_ID", "1000", "ParentDir", "Welcome", "enable_favorite", "1");
		device.run(1);
		assertEquals(View.VISIBLE, articles.findViewById(R.id.EditText01).getVisibility());
		ListView list = articles.getListView();
		assertEquals(1, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		// Clicking the star twice toggles article 1001 into the favourites and back out, so the
		// check sees both directions.
		row.findViewById(R.id.starIcon).performClick();
		assertTrue(DataCacher.getInstance().isFavorite("1001"));
		row.findViewById(R.id.starIcon).performClick();
		assertFalse(DataCacher.getInstance().isFavorite("1001"));

		tapRow(list, 0);
		Activity page = device.waitFor(ActivityWebContentArticle.class, 10);
		assertEquals("1001", page.getIntent().getStringExtra("Article_ID"));
	}

	@Test
	public void articlePageLoadsItsLocalFileAndChangesTheFontSize() throws Exception {
		ActivityWebContentArticle page = (ActivityWebContentArticle) open(ActivityWebContentArticle.class, "Article_ID", "1001", "ParentDir", "Welcome");
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
		// The file lies under the unpacked webroot on the sdcard path the Device set as external
		// storage.
		assertEquals("file:///sdcard/galmevel/webroot/1001/index.html", shadowOf(web).getLastLoadedUrl());

		page.findViewById(R.id.fontUpImageView).performClick();
		assertEquals("javascript:increaseFontSize()", shadowOf(web).getLastLoadedUrl());
		android.view.Menu menu = new RoboMenu(page);
		// RoboMenu stands in for the options menu, so onCreateOptionsMenu is called by hand before
		// an item can be chosen.
		page.onCreateOptionsMenu(menu);
		page.onOptionsItemSelected(menu.findItem(R.id.font_down));
		assertEquals("javascript:decreaseFontSize()", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void articlePageWithoutItsFileSaysSo() throws Exception {
		// Deleting the unpacked tree removes the article's index.html, which the screen must
		// report instead of loading.
		Device.deleteTree(Device.SDCARD.resolve("galmevel"));
		Activity page = open(ActivityWebContentArticle.class, "Article_ID", "1001", "ParentDir", "Welcome");
		assertEquals(View.VISIBLE, page.findViewById(R.id.noFileTextView).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
	}

	@Test
	public void favoritesAreGroupedAndOpenTheirArticle() throws Exception {
		HashMap<String, Object> article = UIController.getInstance().GetArticleMap(device.app, "hdmeeting", "x", "1001");
		// The favourite is stored under the group "Welcome", which becomes the one expanded group.
		DataCacher.getInstance().addToFavorite("1001", article, "Welcome");
		open(ActivityArticle.class, "ParentDir", "Favorites");
		// Opened as ActivityArticle with ParentDir "Favorites", the screen hands on to
		// ActivityFavorites, so the test waits for that.
		ActivityFavorites favorites = device.waitFor(ActivityFavorites.class, 10);
		ExpandableListView list = (ExpandableListView) favorites.findViewById(R.id.expandableListView);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(list.isGroupExpanded(0));

		View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		child.performClick();
		device.step();
		assertEquals("1001", device.top().getIntent().getStringExtra("Article_ID"));
	}

	@Test
	public void settingsShowInformationAndRequestSyncs() throws Exception {
		SettingHelper.setLastSyncTime(device.app, "2026-12-01 10:00");
		ActivitySetting setting = (ActivitySetting) open(ActivitySetting.class, "ParentDir", "Setting");
		ExpandableListView list = (ExpandableListView) setting.findViewById(R.id.expandableListView);
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
				// Each child row becomes one "name=description" line, so the failure message shows
				// every setting as it appears on screen.
				shown.append(((TextView) row.findViewById(R.id.txtname)).getText()).append('=')
						.append(((TextView) row.findViewById(R.id.txtDesc)).getText()).append('\n');
			}
		}
		assertTrue(shown.toString(), shown.toString().contains("Last Sync Time=2026-12-01 10:00"));
		assertTrue(shown.toString(), shown.toString().contains("Send Log="));

		setting.findViewById(R.id.syncAllTextView).performClick();
		assertEquals("Sync All", title(dialog()));
		// Confirming Sync All sets syncRequestType to "1", raises isSyncRequestStatus and returns
		// to ActivityHome within a single step.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		assertEquals("1", LibFlags.syncRequestType);
		assertTrue(LibFlags.isSyncRequestStatus);
		assertEquals(ActivityHome.class, device.top().getClass());
	}

	@Test
	public void firstLaunchRegistrationGate() throws Exception {
		config.setRegistrationUrl(device.app, "http://prod1.publisher.example/register?x=1");
		config.setRegistrationRule(device.app, "required");
		ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(ConnectivityManager.class);
		// No active network, so a registration marked required cannot go ahead and the splash
		// screen reports the error.
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingHelper.setCurentCodeVersion(device.app, 1);
		open(ActivitySplash.class);
		device.run(2);
		assertEquals("Registration Error!", title(dialog()));

		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		open(ActivitySplash.class);
		ActivityWebContentArticle registration = device.waitFor(ActivityWebContentArticle.class, 20);
		assertTrue(registration.getIntent().getBooleanExtra("reg", false));
		android.webkit.WebView web = (android.webkit.WebView) registration.findViewById(R.id.webview);
		// The configured URL is loaded with "&force_register=1" appended, e.g. ...register?x=1
		// becomes ...register?x=1&force_register=1.
		assertEquals("http://prod1.publisher.example/register?x=1&force_register=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void updatePromptOpensTheUpdateOrGoesOn() throws Exception {
		config.setAppUpdateMessage(device.app, "A new version is out");
		config.setAppUpdateUrl(device.app, "https://play.google.com/store/apps/details?id=com.galmevel.hdmeeting");
		SettingHelper.setCurentCodeVersion(device.app, 1);
		open(ActivitySplash.class);
		device.run(2);
		assertEquals("A new version is out", title(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		// The update URL belongs to another app, so its ACTION_VIEW intent ends in the device's
		// outside list rather than starting a screen.
		assertEquals(Intent.ACTION_VIEW, device.outside.get(device.outside.size() - 1).getAction());

		// The same prompt is still the latest dialog, and its negative button lets the start go on
		// to the home menu.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		device.waitFor(ActivityHomeMenu.class, 20);
	}

	@Test
	public void debugScreenListsTheDeviceAndBadgeShowsItsCode() throws Exception {
		Activity debug = open(ActivityDebug.class, "ParentDir", "Debug");
		device.run(1);
		ListView info = (ListView) debug.findViewById(R.id.infoListView);
		assertTrue(info.getAdapter().getCount() > 10);

		// A badge screen is opened and finished first; the second one, opened with the badge
		// extra, is the one checked.
		ActivityWebContentArticle badge = (ActivityWebContentArticle) open(ActivityWebContentArticle.class, "ParentDir", "Badge");
		badge.finish();
		Intent badgeIntent = new Intent(device.app, ActivityWebContentArticle.class).putExtra("badge", true);
		ActivityWebContentArticle shown = (ActivityWebContentArticle) device.open(badgeIntent);
		android.webkit.WebView web = (android.webkit.WebView) shown.findViewById(R.id.webview);
		// The badge page is loaded as data, and that data holds the device's ID.
		assertTrue(shadowOf(web).getLastLoadData().data.contains(com.org.utils.LibInfo.getDeviceID(device.app)));
	}

	@Test
	public void backOnHomeAsksThenClosesAndHomeButtonsGoHome() throws Exception {
		Activity issues = open(ActivityIssues.class, "MAG_ID", "100", "ParentDir", "Guide");
		issues.findViewById(R.id.homeImageView).performClick();
		device.step();
		ActivityHomeMenu home = device.waitFor(ActivityHomeMenu.class, 20);

		// Set to true first so that the assertion below shows that confirming the close clears it.
		LibFlags.isServiceSyncRunning = true;
		home.onBackPressed();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.step();
		assertTrue(home.isFinishing());
		assertFalse(LibFlags.isServiceSyncRunning);
		assertFalse(LibFlags.isServiceNfcBTRunning);
	}
}
