/*
 * Opens the cart fragment of the coin site (HomeActivity) or the cash site (Home_BuyActivity) for
 * member 1 and checks the selected total. cart clicks home_car, finds the fragment by its tag and
 * waits until the expected number of rows is laid out. select clicks a row's state icon and waits
 * until the fragment's texts, read with TestSupport.texts, contain the expected total. Member 2
 * has an empty cart, which gives only a toast.
 */
package com.garvifen.tiny_mind.fragment;

import static com.garvifen.tiny_mind.TestSupport.texts;
import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.activity.HomeActivity;
import com.garvifen.tiny_mind.activity.Home_BuyActivity;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cart: the stand-in's rows in both sites' carts, and the total of the selected rows. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void setUp() {
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		PrefsUtil.saveString(c, "login", "1");
		PrefsUtil.saveString(c, "userID", "1");
	}

	@Test
	public void coinCartTotalsSelectedRows() {
		CarFragment f = cart(Robolectric.buildActivity(HomeActivity.class).setup().get(), "DuoCar_Fragment", 2);
		assertTrue(texts(f.getView()).contains("芒果奶茶\n编号：1\n多币：25.0"));
		select(f, 0, "合计多币：50.00"); // 2 x 25
		select(f, 1, "合计多币：80.00"); // + 1 x 30
		select(f, 0, "合计多币：30.00");
	}

	@Test
	public void cashCartTotalsSelectedRows() {
		CarFragment f = cart(Robolectric.buildActivity(Home_BuyActivity.class).setup().get(), "DuoCar_buy_Fragment", 1);
		assertTrue(texts(f.getView()).contains("充电宝\n编号：3\n金额：120.0元"));
		select(f, 0, "合计金额：120.00元");
		select(f, 0, "合计金额：0.00元");
	}

	@Test
	public void rowsTappedBeforeTheHandlerRunsAndARecycledRow() {
		CarFragment f = cart(Robolectric.buildActivity(HomeActivity.class).setup().get(), "DuoCar_Fragment", 2);
		// Row 0 is tapped without waiting, so the next tap can arrive before the first is handled;
		// the totals still count both rows.
		f.listView.getChildAt(0).findViewById(R.id.state).performClick();
		select(f, 1, "合计多币：80.00"); // each message carries its own row
		select(f, 1, "合计多币：50.00");
		View row = f.adapter.getView(1, f.listView.getChildAt(0), f.listView); // selected row 0's view, reused for row 1
		// After the last select, row 1 is unselected, so the reused view must show state1 and not
		// keep the look of the selected row 0.
		assertEquals(R.drawable.state1, shadowOf(((ImageView) row.findViewById(R.id.state)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyCartToasts() {
		// Switching to member 2, whose cart is empty, means no list appears and only the
		// empty-cart toast shows.
		PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "userID", "2");
		Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.home_car).performClick();
		assertTrue(waitFor(() -> "购物车是空的！".equals(ShadowToast.getTextOfLatestToast())));
	}

	private static CarFragment cart(FragmentActivity a, String tag, int rows) {
		a.findViewById(R.id.home_car).performClick();
		assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null));
		CarFragment f = (CarFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(waitFor(() -> f.listView.getChildCount() == rows));
		return f;
	}

	/**
	 * The failure message lists every text on screen, so a wrong total shows the value that
	 * actually appeared.
	 */
	private static void select(CarFragment f, int row, String total) {
		f.listView.getChildAt(row).findViewById(R.id.state).performClick();
		assertTrue(texts(f.getView()), waitFor(() -> texts(f.getView()).contains(total)));
	}
}
