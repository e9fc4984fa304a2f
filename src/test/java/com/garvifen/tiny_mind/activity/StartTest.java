/*
 * Runs the app from its launcher entry and follows it through the splash screen, the main screen
 * and a web page. A shadowed GPS last-known location is set first, so the splash screen has a
 * location to save to PrefsUtil. The splash screen must then finish by itself and start
 * MainActivity. MainActivity must load three banners with three indicator dots, and tapping a
 * banner starts WebActivity. That WebActivity loads the address it was given.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher, the location, the splash, the banners and a banner tap. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void launcherStoresLocationOpensMainAndBannerTapOpensItsLink() {
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.06);
		// The last-known fix is set before anything launches, so it is already there when the
		// splash screen stores it as the strings 22.54 and 114.06.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first activity that answers the launcher intent must be LoadingActivity, which
		// checks the manifest's launcher entry.
		ActivityInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
		assertEquals(LoadingActivity.class.getName(), info.name);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class,
				launch.setClassName(info.packageName, info.name)).setup().get();
		assertEquals("22.54", PrefsUtil.getString(app, "lat"));
		assertEquals("114.06", PrefsUtil.getString(app, "log"));

		// isFinishing turns true once the splash screen has ended itself; only then is its started
		// intent read.
		assertTrue(waitFor(splash::isFinishing));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// bannerItems stays null until the banner reply has been handled.
		assertTrue(waitFor(() -> main.bannerItems != null));
		assertEquals(3, main.bannerItems.size());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_diandian)).getChildCount());

		Intent web = tap(main);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(3, web.getIntExtra("content", -1));
		assertEquals("http://test.server.example/NewDetail.aspx?ID=1", web.getStringExtra("address"));
		// After moving to the previous banner, the same tap gives that banner's address, which is
		// on another host.
		main.bannerGallery.scrollToPrevious();
		assertEquals("http://mai.server.example/BaoBeiDetail.aspx?ID=6", tap(main).getStringExtra("address"));

		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(web.getStringExtra("address"),
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/**
	 * Sends a down and an up at the same point 50 ms apart with no move between, which the gallery
	 * treats as a tap; returns the intent it started.
	 */
	private static Intent tap(MainActivity main) {
		main.bannerGallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		main.bannerGallery.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		return shadowOf(main).getNextStartedActivity();
	}
}
