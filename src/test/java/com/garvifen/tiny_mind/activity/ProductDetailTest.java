/*
 * Opens the coin product detail for product ID 1 as logged-in member 1, using the server that
 * TestSupport.server() starts, and drives its buttons, gallery and comment screen. detail() waits
 * until the price is loaded before returning, and click() presses several buttons in order without
 * idling the looper, so asynchronous outcomes are polled with waitFor. Server-side effects such as
 * the cart, the balance and the orders are then read back as JSON with ask().
 * TestSupport.offline() makes every later request fail, which the failure test uses to check that
 * each progress dialog is dismissed.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.texts;
import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONObject;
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
import java.util.ArrayList;

/** Coin product detail (jobs 8, 10, 11): pictures and gallery, comments, cart, exchange, rating. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@Before
	public void setUp() {
		// Only login and userID are seeded; no stored password is needed for these screens.
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		PrefsUtil.saveString(c, "login", "1");
		PrefsUtil.saveString(c, "userID", "1");
	}

	@Test
	public void picturesCommentsAndGallery() {
		City_xiangActivity a = detail(1);
		String t = texts(a.getWindow().getDecorView());
		assertTrue(t, t.contains("麻辣火锅双人餐") && t.contains("兑换需：20多币") && t.contains("4分")
				&& t.contains("小红\n2026-01-05\n味道不错"));
		ViewGroup g = a.findViewById(R.id.first_gallery_xiang);
		assertTrue(waitFor(() -> pictures(g) == 3));
		// A down and an up at the same point, 9 ms apart, make a tap that opens the full-screen
		// gallery.
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AllShowActivity.class.getName(), next.getComponent().getClassName());
		// The intent carries 2 URLs, while both galleries are expected to show 3 loaded pictures.
		assertEquals(2, next.getStringArrayListExtra("url").size());
		AllShowActivity show = Robolectric.buildActivity(AllShowActivity.class, next).setup().get();
		ViewGroup all = show.findViewById(R.id.showGallery);
		assertTrue(waitFor(() -> pictures(all) == 3) && !show.isFinishing());

		// An empty URL list makes the gallery show its no-pictures toast and finish.
		show = Robolectric.buildActivity(AllShowActivity.class,
				new Intent().putStringArrayListExtra("url", new ArrayList<String>())).setup().get();
		assertEquals("没有相关图片····", ShadowToast.getTextOfLatestToast());
		assertTrue(show.isFinishing());
	}

	@Test
	public void addToCart() {
		City_xiangActivity a = detail(1);
		// Two increments followed by the add-to-cart button; the cart is then expected to hold
		// quantity 3.
		click(a, R.id.btn_add, R.id.btn_add, R.id.btn_input);
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		String cart = ask("http://test.mall.example/MyDDC.aspx?MID=1").toString();
		assertTrue(cart, cart.contains("麻辣火锅双人餐") && cart.contains("\"Quantity\":3"));
	}

	@Test
	public void exchangeNeedsEnoughCoins() throws Exception {
		City_xiangActivity a = detail(1);
		for (int i = 0; i < 5; i++) click(a, R.id.btn_add);
		click(a, R.id.btn_dd); // 6 x 20 > 100 coins
		assertTrue(waitFor(() -> "您的多币不足！".equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		click(a, R.id.btn_jian, R.id.btn_dd); // 5 x 20 = 100
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		// The exchange spent the whole balance of 100 at 5 × 20.
		assertEquals("0", ask("http://test.shop.example/MemberInfo.aspx?ID=1").getString("DuoBiBalance"));
		// Member 1's order list is expected to hold two orders afterwards.
		assertEquals(2, ask("http://test.appserver.example/MyOrder.aspx?ID=1").getJSONArray("MyOrder").length());
	}

	@Test
	public void rateAndComment() {
		City_xiangActivity a = detail(1);
		// The comment entry is tapped only after the purchase check has set purchased.
		assertTrue(waitFor(() -> a.purchased));
		click(a, R.id.pp);
		PinLActivity p = Robolectric.buildActivity(PinLActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		EditText text = p.findViewById(R.id.p_content);
		text.setText("很实惠");
		click(p, R.id.submint);
		// The rating is checked before the content, so a valid text with no rating is still
		// refused.
		assertEquals("请评分！", ShadowToast.getTextOfLatestToast());
		p.ratingBar.setRating(2);
		text.setText(" ");
		click(p, R.id.submint);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// 51 characters is one over the 50-character limit.
		text.setText("很".repeat(51));
		click(p, R.id.submint);
		assertEquals("评论字数在50字以内！", ShadowToast.getTextOfLatestToast());
		text.setText("很实惠");
		click(p, R.id.submint);
		assertTrue(waitFor(p::isFinishing));
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// A fresh detail screen shows the new comment and the recomputed score.
		String t = texts(detail(1).getWindow().getDecorView());
		assertTrue(t, t.contains("很实惠") && t.contains("3分")); // (4 + 4 + 2) / 3
	}

	/** A failed add to cart, exchange or comment ends its progress with the network toast. */
	@Test
	public void failedRequestsEndTheirProgress() {
		City_xiangActivity a = detail(1);
		assertTrue(waitFor(() -> a.purchased));
		click(a, R.id.pp);
		PinLActivity p = Robolectric.buildActivity(PinLActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		p.ratingBar.setRating(2);
		((EditText) p.findViewById(R.id.p_content)).setText("很实惠");
		// Every request after this point fails, so each of the three taps must end in the network
		// toast with its dialog dismissed.
		TestSupport.offline();
		for (Object[] tap : new Object[][] {{a, R.id.btn_input}, {a, R.id.btn_dd}, {p, R.id.submint}}) {
			ShadowToast.reset();
			click((Activity) tap[0], (Integer) tap[1]);
			assertTrue(waitFor(() -> "网络连接失败!".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void loggedOutIsSentToLogin() {
		// With the login flag cleared, the cart and exchange buttons each start LoginActivity.
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "login", "");
		City_xiangActivity a = detail(1);
		for (int id : new int[] {R.id.btn_input, R.id.btn_dd}) {
			click(a, id);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The shop button opens the product's shop, and does nothing while the detail is missing. */
	@Test
	public void shopOfTheProduct() {
		City_xiangActivity a = detail(1);
		click(a, R.id.cheack);
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
		City_xiangActivity missing = Robolectric.buildActivity(City_xiangActivity.class, new Intent().putExtra("ID", 99)).setup().get();
		// For an ID with no product, the loading view is hidden once loading ends; only then is
		// the shop button pressed.
		assertTrue(waitFor(() -> missing.loadingView.getVisibility() == View.GONE));
		click(missing, R.id.cheack);
		assertEquals(null, shadowOf(missing).getNextStartedActivity());
	}

	private static City_xiangActivity detail(int id) {
		City_xiangActivity a = Robolectric.buildActivity(City_xiangActivity.class, new Intent().putExtra("ID", id)).setup().get();
		// A non-null price marks the detail as loaded.
		assertTrue(waitFor(() -> a.price != null));
		return a;
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) a.findViewById(id).performClick();
	}

	/** Loaded pictures under a gallery. */
	private static int pictures(View v) {
		// Counts this view if it is an ImageView with a drawable, then recurses into the children
		// of any ViewGroup, so nested layouts are counted too.
		int n = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			n += pictures(((ViewGroup) v).getChildAt(i));
		return n;
	}

	/** A follow-up request to the stand-in. */
	private static JSONObject ask(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			// Wraps the checked exceptions so callers such as waitFor lambdas need not declare
			// them.
			throw new IllegalStateException(e);
		}
	}
}
