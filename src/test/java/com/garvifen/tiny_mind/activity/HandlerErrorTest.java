/*
 * Checks that screens waiting on the server end their loading view or progress dialog whatever the
 * reply is. The cases are no hits, a body that is not the expected data, a 500, and no connection
 * at all. Each case moves the proxy port, either to StandInServer, to a replying server built by
 * the test, or to a closed port. Every replying server is stopped in a finally block. Completion
 * is judged by a toast, a hidden loading view, or a newer dialog that is no longer showing.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.buy.CateBuyActivity;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HandlerErrorTest {
	/** Searches shops as CateFragment sends it; returns the toast once the loading view is hidden. */
	private static String searchShops(String text) {
		// Clearing earlier toasts makes the wait below end only on this search's own toast.
		ShadowToast.reset();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SouSActivity.class).putExtra("str", text).putExtra("tag", 0);
		SouSActivity s = Robolectric.buildActivity(SouSActivity.class, i).setup().get();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		// The loading view must already be hidden by the time the toast appears.
		assertEquals(View.GONE, s.loadingView.getVisibility());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Shows a scanned barcode as the scanner sends it; waits until its progress dialog is dismissed. */
	private static String showBarcode(String code) {
		// Noting the dialog shown before lets the wait tell the new progress dialog from an older
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowQRcodeActivtiy.class).putExtra("qrcode", code).putExtra("CODE", 1);
		ShowQRcodeActivtiy s = Robolectric.buildActivity(ShowQRcodeActivtiy.class, i).setup().get();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing()));
		return s.resultView.getText().toString();
	}

	@Test
	public void noHitsAndMalformedRepliesEndTheLoading() throws Exception {
		server();
		// Fixed values are stored under the lat and log keys before any shop list is requested.
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "lat", "22.54");
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "log", "114.06");
		assertEquals("没有相关数据！", searchShops("无此店"));
		assertEquals("没有此商品！", showBarcode("6900000000005"));

		// Every request now gets a 200 with an HTML fragment as its body. The search reports this
		// as a format error, and the barcode screen shows empty text.
		HttpServer busy = replying(ex -> "<h1>".getBytes());
		try {
			assertEquals("数据格式错误！", searchShops("火锅"));
			assertEquals("", showBarcode("6901234567892"));
		} finally {
			// stop(0) closes the server at once. Because it sits in finally, later requests never
			// reach this server.
			busy.stop(0);
		}
	}

	/** A request the server fails ends the progress (barcode, child classes) and the loading view (product search). */
	@Test
	public void failedRequestsEndTheLoading() throws Exception {
		server();
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "lat", "22.54");
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "log", "114.06");
		// A null reply makes every request answer 500 with no body.
		HttpServer down = replying(ex -> null);
		try {
			assertEquals("", showBarcode("6901234567892"));
			Dialog before = ShadowDialog.getLatestDialog();
			CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
			city.findViewById(R.id.item1).performClick();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing()));
			Intent i = new Intent(RuntimeEnvironment.getApplication(), SouSActivity.class).putExtra("str", "锅").putExtra("tag", 1);
			SouSActivity s = Robolectric.buildActivity(SouSActivity.class, i).setup().get();
			// tag 1 sends the product search. Only the hidden loading view is awaited, since no
			// toast is checked here.
			assertTrue(waitFor(() -> s.loadingView.getVisibility() == View.GONE));
		} finally {
			down.stop(0);
		}
	}

	private static Activity open(Class<? extends Activity> screen, int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Cash site: failed requests end the loading and the progress, the nearest tab waits for a list; a half-star shop rating shows on both sites. */
	@Test
	public void cashListsSurviveFailuresAndHalfStars() throws Exception {
		server();
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "lat", "22.54");
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "log", "114.06");
		// The proxy now points at a port that is closed as soon as offline returns, so every
		// request is refused.
		offline();
		Activity shops = open(CateBuyActivity.class, 1000);
		assertTrue(waitFor(() -> shops.findViewById(R.id.loading).getVisibility() == View.GONE));
		// With no list loaded, clicking view3 must not throw.
		shops.findViewById(R.id.view3).performClick();
		Activity products = open(com.garvifen.tiny_mind.buy.CityActivity.class, 1007);
		assertTrue(waitFor(() -> products.findViewById(R.id.loading).getVisibility() == View.GONE));
		products.findViewById(R.id.item1).performClick();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

		// Evaluation 4.5 must come out as score 4 in each of the three lists below.
		byte[] reply = ("{\"ShopList\":[{\"MID\":1,\"ShopName\":\"老码头火锅\",\"ContactAddress\":\"\",\"ShopPic\":\"s1.png\","
				+ "\"Evaluation\":\"4.5\",\"Logitude\":\"114.061\",\"Latitude\":\"22.541\"}]}").getBytes("UTF-8");
		HttpServer half = replying(ex -> reply);
		try {
			Intent search = new Intent(RuntimeEnvironment.getApplication(), SouSActivity.class).putExtra("str", "火锅").putExtra("tag", 0);
			// The same reply feeds CateBuyActivity, CateActivity and the shop search in turn.
			for (ListView list : new ListView[] {open(CateBuyActivity.class, 1000).findViewById(R.id.list_C_cate),
					open(CateActivity.class, 1000).findViewById(R.id.list_C_cate),
					Robolectric.buildActivity(SouSActivity.class, search).setup().get().listView}) {
				assertTrue(waitFor(() -> list.getAdapter() != null));
				assertEquals(4, ((BannerItem) list.getAdapter().getItem(0)).getScore());
			}
		} finally {
			half.stop(0);
		}
	}
}
