/*
 * Tests the cash-site product detail, City_xiangActivity, for member 1, who is set as logged in
 * before each test. Each test opens the detail and waits for its price before tapping anything.
 * Results are checked by reading the server's JSON directly with ask, not through other screens.
 * PayService.setPaid chooses whether the payment step succeeds, and tearDown clears it so one
 * test's setting cannot reach another.
 */
package com.garvifen.tiny_mind.buy;

import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.billing.PayService;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** Cash product detail: add to cart, and buying places an order only once paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyDetailTest {
	/**
	 * Member 1's cash-site order list, read before and after buying.
	 */
	private static final String ORDERS = "http://shop.appserver.example/MyOrder.aspx?ID=1";
	private City_xiangActivity a;

	@Before
	public void setUp() {
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		PrefsUtil.saveString(c, "login", "1");
		PrefsUtil.saveString(c, "userID", "1");
		a = Robolectric.buildActivity(City_xiangActivity.class, new Intent().putExtra("ID", 3)).setup().get();
		// price is set only once the detail reply is bound; the button taps in the tests need it.
		assertTrue(waitFor(() -> a.price != null));
	}

	@After
	public void tearDown() {
		PayService.setPaid(false);
	}

	@Test
	public void addToCart() {
		// One add raises the quantity from 1 to 2 before the product goes into the cart, so the
		// cart row must show Quantity 2.
		a.findViewById(R.id.btn_add).performClick();
		a.findViewById(R.id.btn_input).performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		String cart = ask("http://api.store.example/MyGouWuChe.aspx?MID=1").toString();
		assertTrue(cart, cart.contains("芒果奶茶") && cart.contains("\"Quantity\":2"));
	}

	@Test
	public void buyPlacesOrderOnlyWhenPaid() throws Exception {
		// Buying while payment fails shows a toast, but the order list keeps the single order it
		// already had.
		a.findViewById(R.id.btn_dd).performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals(1, ask(ORDERS).getJSONArray("MyOrder").length());

		PayService.setPaid(true);
		a.findViewById(R.id.btn_add).performClick();
		a.findViewById(R.id.btn_dd).performClick();
		// Waits for two more toasts after the first buy's; only then is the second order expected
		// on the server.
		assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 3));
		String orders = ask(ORDERS).toString();
		assertTrue(orders, orders.contains("芒果奶茶") && orders.contains("\"Quantity\":\"2\""));
		assertEquals("104", ask("http://test.shop.example/MemberInfo.aspx?ID=1").getString("DuoBiBalance")); // 2 x 25 / 10 given
	}

	@Test
	public void chargesPriceTimesQuantityExactly() {
		// Product 10 costs 149.9; two adds give a quantity of 3.
		City_xiangActivity b = Robolectric.buildActivity(City_xiangActivity.class, new Intent().putExtra("ID", 10)).setup().get();
		assertTrue(waitFor(() -> b.price != null));
		b.findViewById(R.id.btn_add).performClick();
		b.findViewById(R.id.btn_add).performClick();
		b.findViewById(R.id.btn_dd).performClick();
		// PayService.lastOrder may still be null here, so String.valueOf turns that into a string
		// the check can test.
		assertTrue(waitFor(() -> String.valueOf(PayService.lastOrder()).contains("不粘锅")));
		// The fee must read exactly 449.7; a total with trailing floating-point digits would fail
		// endsWith.
		assertTrue(PayService.lastOrder(), PayService.lastOrder().endsWith("&total_fee=\"449.7\"")); // 3 x 149.9
	}

	/** A failed request ends its progress; before the detail arrives, buy, add to cart and the shop button do nothing. */
	@Test
	public void failuresAndTapsBeforeTheDetail() {
		// With requests failing from here on, the progress dialog of the cart request must still
		// close.
		TestSupport.offline();
		a.findViewById(R.id.btn_input).performClick();
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// A second detail opened while offline never receives its data; once its loading view
		// hides, the buy, cart and shop buttons must start nothing.
		City_xiangActivity b = Robolectric.buildActivity(City_xiangActivity.class, new Intent().putExtra("ID", 3)).setup().get();
		assertTrue(waitFor(() -> b.loadingView.getVisibility() == View.GONE));
		b.findViewById(R.id.btn_dd).performClick();
		b.findViewById(R.id.btn_input).performClick();
		b.findViewById(R.id.cheack).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	/**
	 * Reads a URL as UTF-8 JSON; checked exceptions become IllegalStateException, so callers need
	 * no throws clause.
	 */
	private static JSONObject ask(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
