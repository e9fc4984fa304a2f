/*
 * Drives the four tabs of both mall homes through one shared routine, logged out and then logged
 * in. The first host is used logged out, then stopped and restarted after the login keys are
 * saved, so it picks up the change on resume. A second host is then built already logged in. Each
 * tab is checked by finding its fragment by tag and comparing its exact class and the id of its
 * view's parent. The scan tab is checked by the activity it starts.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.fragment.BuyCateFragment;
import com.garvifen.tiny_mind.fragment.CarBuyFragment;
import com.garvifen.tiny_mind.fragment.CarFragment;
import com.garvifen.tiny_mind.fragment.CateFragment;
import com.garvifen.tiny_mind.fragment.CityBuyFragment;
import com.garvifen.tiny_mind.fragment.CityFragment;
import com.garvifen.tiny_mind.fragment.HuiFragment;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the tabs of the coin mall home and the cash mall home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void coinMallTabsShowTheirFragments() {
		// Tags and fragment classes are passed in the order shang, hui, car, city.
		tabs(HomeActivity.class, "DuoShang_Fragment", CateFragment.class, "DuoHui_Fragment", HuiFragment.class,
				"DuoCar_Fragment", CarFragment.class, "DuoCity_Fragment", CityFragment.class);
	}

	@Test
	public void cashMallTabsShowTheirFragments() {
		tabs(Home_BuyActivity.class, "DuoShang_Buy_Fragment", BuyCateFragment.class, "DuoHui_Fragment_buy",
				HuiFragment.class, "DuoCar_buy_Fragment", CarBuyFragment.class, "DuoCity_Buy_Fragment",
				CityBuyFragment.class);
	}

	/**
	 * Logged out, the member and cart tabs open LoginActivity, and once logged in the same tab shows its fragment;
	 * logged in, every tab shows its fragment, and the scan tab opens the scanner each time.
	 */
	private static void tabs(Class<? extends FragmentActivity> host, String shang, Class<?> shangClass,
			String hui, Class<?> huiClass, String car, Class<?> carClass, String city, Class<?> cityClass) {
		ActivityController<? extends FragmentActivity> back = Robolectric.buildActivity(host).setup();
		FragmentActivity out = back.get();
		// The shang tab's fragment is shown without any click.
		shows(out, shang, shangClass);
		for (int tab : new int[] {R.id.home_hui, R.id.home_car}) {
			out.findViewById(tab).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
			// A tab that is refused for login leaves no fragment under its tag.
			assertNull(out.getSupportFragmentManager().findFragmentByTag(tab == R.id.home_hui ? hui : car));
		}

		Context app = RuntimeEnvironment.getApplication();
		PrefsUtil.saveString(app, "login", "1");
		PrefsUtil.saveString(app, "userID", "1");
		// Stopping and restarting the same host lets it read the saved login on resume, as it
		// would after returning from LoginActivity.
		back.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The cart tab that was refused before now shows its fragment in the same host.
		out.findViewById(R.id.home_car).performClick();
		shows(out, car, carClass);
		FragmentActivity in = Robolectric.setupActivity(host);
		in.findViewById(R.id.home_hui).performClick();
		shows(in, hui, huiClass);
		in.findViewById(R.id.home_car).performClick();
		shows(in, car, carClass);
		in.findViewById(R.id.home_city).performClick();
		shows(in, city, cityClass);
		in.findViewById(R.id.home_shang).performClick();
		shows(in, shang, shangClass);
		// Switching back to shang leaves no fragment under the city tag.
		assertNull(in.getSupportFragmentManager().findFragmentByTag(city));
		// Two presses in a row each start the scanner, and idling between them lets the first
		// press's work finish.
		for (int i = 0; i < 2; i++) {
			in.findViewById(R.id.home_sao).performClick();
			assertEquals(MipcaActivityCapture.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The fragment under the tag is of the class and its view sits in the host's container. */
	private static void shows(FragmentActivity host, String tag, Class<?> type) {
		FragmentManager manager = host.getSupportFragmentManager();
		// waitFor lets pending fragment transactions run, and the tag doubles as the failure
		// message.
		assertTrue(tag, waitFor(() -> manager.findFragmentByTag(tag) != null));
		Fragment fragment = manager.findFragmentByTag(tag);
		assertEquals(type, fragment.getClass());
		// The fragment view's direct parent must be home_container.
		assertEquals(R.id.home_container, ((android.view.View) fragment.getView().getParent()).getId());
	}
}
