package com.galmevel.hdmeeting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the servers' stand-in, then the app as a phone's launcher
 * does, and lets start-up (unpacking, sync) run to the home screen. Prints each screen reached and what home lists; saves a picture of each screen
 * under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		File screens = new File("target/screens");
		screens.mkdirs();
		Servers.start();
		Device device = new Device(false);
		device.onScreen = screen -> {
			System.out.println("screen: " + screen.getClass().getSimpleName());
			try {
				save(screen, new File(screens, screen.getClass().getSimpleName() + ".png"));
			} catch (Exception e) {
				System.out.println("  no picture: " + e);
			}
		};
		device.launch();
		Activity home = null;
		for (int i = 0; i < 600 && home == null; i++) {
			device.run(0.1);
			Activity top = device.top();
			if (top instanceof ActivityHomeMenu || top instanceof ActivityHomeIcon) {
				home = top;
			}
		}
		if (home == null) {
			throw new AssertionError("home screen not reached; on " + device.top());
		}
		// let the start-up sync run, then show what home lists
		for (int i = 0; i < 600 && (com.org.utils.LibFlags.isContentDownloading || !com.org.utils.LibFlags.isDatabaseReady); i++) {
			device.run(0.1);
		}
		device.run(1);
		if (home instanceof ActivityHomeMenu) {
			List<HashMap<String, Object>> rows = ((ActivityHomeMenu) home).list;
			System.out.println("home lists " + rows.size() + " rows:");
			for (HashMap<String, Object> row : rows) {
				System.out.println("  " + row.get("name") + " [" + row.get("nav_type") + "]");
			}
		}
		save(home, new File(screens, home.getClass().getSimpleName() + ".png"));
		System.out.println("picture: " + new File(screens, home.getClass().getSimpleName() + ".png").getAbsolutePath());
		device.shutdown();
	}

	static void save(Activity screen, File file) throws Exception {
		View view = screen.getWindow().getDecorView();
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
