/*
 * Runs one end-to-end launch under Robolectric, with plain http requests sent to StandInServer
 * through the JVM proxy properties. It polls in two phases, and each pass runs the main-looper
 * tasks, checks for a result and sleeps 100 ms, giving up after 10 seconds of wall-clock time. The
 * first phase waits for the launcher to start another activity, which is then built from that same
 * intent. The second phase reads that screen's banner list by reflection until the list is
 * non-empty. The server is stopped in a finally block, but the proxy properties stay set for later
 * tests in the same JVM.
 */
package com.garvifen.tiny_mind;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvifen.tiny_mind.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The start: runs the app as Android would, against the server's stand-in. Starts the stand-in, points the
 * JVM's proxy setting at it, gives the device a location, launches the manifest's launcher activity, lets
 * the splash hand over to the next screen, waits for its banners and prints its class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(0);
		server.start();
		// HttpURLConnection reads these standard properties, so http requests for any host reach
		// the server's port; https requests are not affected.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The location is set before launch, so a read of the last known GPS location during
			// startup already finds one.
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(22.54);
			here.setLongitude(114.06);
			here.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// get(0) throws when the manifest declares no launcher. setClassName then makes the
			// intent explicit, naming the activity that is built.
			ActivityInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
			launch.setClassName(launcher.packageName, launcher.name);
			Activity splash = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();
			System.out.println("Launcher: " + splash.getClass().getName());

			Intent next = null;
			for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(splash).getNextStartedActivity();
				Thread.sleep(100);
			}
			assertNotNull("the splash opened no screen", next);
			// The started intent must name a component, and its class name picks the activity to
			// build.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();

			int banners = 0;
			for (long end = System.currentTimeMillis() + 10000; banners == 0 && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idle();
				banners = bannerCount(screen);
				Thread.sleep(100);
			}
			// One more pass runs the tasks posted by the last list update before the texts are
			// read.
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Screen: " + screen.getClass().getName());
			printTexts(screen.getWindow().getDecorView());
			System.out.println("Banners: " + banners);
			assertTrue("no banners arrived from the stand-in", banners > 0);
		} finally {
			server.stop();
		}
	}

	/** The size of the screen's banner list (its field bannerItems), 0 while it is not loaded. */
	private static int bannerCount(Activity screen) throws Exception {
		// getDeclaredField looks only in the screen's own class, so a screen without bannerItems
		// makes the test error out.
		Field field = screen.getClass().getDeclaredField("bannerItems");
		field.setAccessible(true);
		List<?> items = (List<?>) field.get(screen);
		return items == null ? 0 : items.size();
	}

	private static void printTexts(View view) {
		// isShown also requires every ancestor to be visible, so text inside hidden groups is
		// skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
