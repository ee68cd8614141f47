package com.galmevel.hdmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.org.utils.ActivityConstants;
import com.org.utils.Configurations;
import com.org.utils.Constants;
import com.org.utils.LibDB;
import com.org.utils.LibFlags;
import com.org.utils.LibZip;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays Android's part for the app under Robolectric: the device's paths (the database folder the
 * code names, external storage at /sdcard), a new process's flags, and the system server that
 * starts the activities and services the app asks for. Intents for other apps are kept in
 * {@link #outside}.
 */
public class Device {

	public static final Path DEVICE_DB_DIR = Paths.get(Configurations.DATABASE_PATH);
	public static final Path SDCARD = Paths.get("/sdcard");

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Intent> outside = new ArrayList<Intent>();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	private int startId = 0;
	private long lastStep = System.currentTimeMillis();
	/** Called with each screen the device has brought up. */
	public Consumer<Activity> onScreen = null;

	/** A device whose app polls its flags every second and syncs only on request, as the tests want. */
	public Device() throws IOException {
		this(true);
	}

	public Device(boolean shortPolling) throws IOException {
		// Android's runtime has a default handler for uncaught exceptions; CrashReporter hands on to it
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		}
		newProcess();
		if (shortPolling) {
			LibFlags.flagPoolInterval = 1;
			LibFlags.periodicSyncPeriod = 3600;
			LibFlags.periodicWifiScanPeriod = 1;
			LibFlags.periodicBTScanPeriod = 1;
		}
		File dbDir = app.getDatabasePath(Configurations.DATABASE_NAME).getParentFile();
		dbDir.mkdirs();
		deleteTree(DEVICE_DB_DIR);
		Files.createDirectories(DEVICE_DB_DIR.getParent());
		Files.createSymbolicLink(DEVICE_DB_DIR, dbDir.toPath());
		deleteTree(SDCARD.resolve("galmevel"));
		Files.createDirectories(SDCARD);
		ShadowEnvironment.setExternalStorageDirectory(SDCARD);
	}

	/** The state a freshly started process has. */
	private static void newProcess() {
		clearStatic(DataCacher.class, "instance");
		clearStatic(ActivityConstants.class, "DEVICE_ID");
		clearStatic(ActivityConstants.class, "DEVICE_ID_SOURCE");
		LibFlags.isServiceExtractRunning = false;
		LibFlags.isServiceSyncRunning = false;
		LibFlags.isServiceNfcWifiRunning = false;
		LibFlags.isServiceNfcBTRunning = false;
		LibFlags.isContentDownloading = false;
		LibFlags.isContentExtracting = false;
		LibFlags.isDatabaseReady = false;
		LibFlags.isSyncRequestStatus = false;
		LibFlags.isSyncPeriodicBackground = true;
		LibFlags.isSyncTerminate = false;
		LibFlags.syncRequestType = "0";
		LibFlags.isNfcWifiScanning = false;
		LibFlags.isNfcBTScanning = false;
		LibFlags.extractPercentage = 0;
		LibFlags.extractFiles = 0;
		LibFlags.flagPoolInterval = 10;
		LibFlags.periodicSyncPeriod = 300;
		LibFlags.periodicWifiScanPeriod = 60;
		LibFlags.periodicBTScanPeriod = 10;
		ActivityConstants.SYNC_STATUS = false;
		ActivityConstants.SYNC_FULL = false;
		Constants.TOTAL_ARTICLES = 0;
		Constants.DOWNLOADED_ARTICLES = 0;
		Constants.DOWNLOADED_ARTICLES_PERCENTAGE = 0;
	}

	/** Starts the app as the launcher does. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(app, ActivityLaunch.class.getName());
		startActivity(intent);
		return top();
	}

	/** One turn of the system: the main thread's clock keeps up with real time and runs what is due, then the starts the app asked for. */
	public void step() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
		lastStep = now;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(intent);
		}
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(activities)) {
			if (c.get().isFinishing()) {
				boolean wasTop = c == activities.get(activities.size() - 1);
				c.pause().stop().destroy();
				activities.remove(c);
				if (wasTop && !activities.isEmpty()) {
					ActivityController<? extends Activity> under = activities.get(activities.size() - 1);
					if (!under.get().isFinishing()) {
						under.restart().resume();
					}
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the system run until the screen on top is of the given class. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> screen, double seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			step();
			Activity top = top();
			if (top != null && top.getClass() == screen) {
				return (T) top;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + screen.getSimpleName() + " within " + seconds + " s, top: " + top());
	}

	/** Lets the system run for a while. */
	public void run(double seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			step();
			Thread.sleep(20);
		}
	}

	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).get().isFinishing()) {
				return activities.get(i).get();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = services.get(cls);
		return c == null ? null : (T) c.get();
	}

	/** The bundled catalogue unpacked by the app's own code, as ServiceExtract does at a first start. */
	public void unpackCatalogue() throws IOException {
		LibDB.CopyDatabase(app);
		LibZip.ExtractZipData(app);
		LibFlags.isDatabaseReady = true;
		DataCacher.getInstance().init(app);
	}

	/** Brings up a screen as the system does for a startActivity, and returns it. */
	public Activity open(Intent intent) {
		startActivity(intent);
		step();
		return top();
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		Class<?> cls = appClass(intent);
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			outside.add(intent);
			return;
		}
		if (!activities.isEmpty()) {
			ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
			if (!below.get().isFinishing()) {
				below.pause().stop();
			}
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		activities.add(c);
		c.setup();
		if (onScreen != null) {
			onScreen.accept(c.get());
		}
	}

	@SuppressWarnings("unchecked")
	public void startService(Intent intent) {
		Class<?> cls = appClass(intent);
		if (cls == null || !Service.class.isAssignableFrom(cls)) {
			outside.add(intent);
			return;
		}
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) {
			c = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
			services.put(cls, c);
		}
		c.withIntent(intent).startCommand(0, ++startId);
	}

	private Class<?> appClass(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Stops the app's background work and waits until its threads have ended. */
	public void shutdown() throws InterruptedException {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (i == activities.size() - 1) {
				activities.get(i).pause().stop();
			}
			activities.get(i).destroy();
		}
		activities.clear();
		LibFlags.isServiceSyncRunning = false;
		LibFlags.isServiceNfcWifiRunning = false;
		LibFlags.isServiceNfcBTRunning = false;
		LibFlags.isSyncRequestStatus = true;
		LibFlags.isSyncTerminate = true;
		LibFlags.isContentExtracting = false;
		LibFlags.isDatabaseReady = true;
		long end = System.currentTimeMillis() + 30000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().startsWith("com.galmevel.") || frame.getClassName().startsWith("com.org.")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void clearStatic(Class<?> cls, String field) {
		try {
			java.lang.reflect.Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void deleteTree(Path path) throws IOException {
		if (Files.isSymbolicLink(path)) {
			Files.delete(path);
		} else if (Files.exists(path)) {
			try (Stream<Path> walk = Files.walk(path)) {
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
