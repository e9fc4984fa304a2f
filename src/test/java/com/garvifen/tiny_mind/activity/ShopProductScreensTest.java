/*
 * Drives the shop and product screens of both sites under Robolectric, checking list contents,
 * sort orders, paging, popups and the intents that taps start. Each case opens a screen with open,
 * waits until its list adapter exists, then clicks views with tap. tap waits for the loading view
 * to hide again before any assertion reads the list. footer, items and names read the list back
 * through its adapter, and pick returns the intent an item click started. The shop and product
 * bodies run once with an activity-package class and once with a buy-package class, and only the
 * first-page size differs.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.buy.CateBuyActivity;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Shops of a category, shop detail, product lists and search, on the coin and the cash site. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductScreensTest {

	@Before
	public void setUp() {
		// Gets the server from TestSupport before any screen opens; every list, detail and search
		// below waits on its replies.
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		// The saved lat and log are the start point the navigation intent in shopDetail carries as
		// saddr (22.54,114.06).
		PrefsUtil.saveString(c, "lat", "22.54");
		PrefsUtil.saveString(c, "log", "114.06");
	}

	/** Job 5: list, rating sort, next page, nearest sort (nearest first), next page again, category popup. */
	@Test
	public void shopsOfACategory() {
		// Same checks on both sites; the number is how many of the five shops the first page shows
		// before the footer loads more.
		shops(CateActivity.class, 4);
		shops(CateBuyActivity.class, 5);
	}

	/**
	 * Opens category 1000, checks the default first page, switches to the rating sort and the
	 * nearest sort with a footer page for each, then changes category through the popup.
	 */
	private void shops(Class<? extends Activity> screen, int firstPage) {
		Activity a = open(screen, new Intent().putExtra("id", 1000));
		ListView list = a.findViewById(R.id.list_C_cate);
		// The adapter stays null until the first reply has been bound, so waiting on it is what
		// makes the later reads safe.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals("餐饮美食", text(a, R.id.text_cany));
		assertEquals(Arrays.asList("老码头火锅", "甜心甜品屋", "川味小馆", "粤式茶楼", "街角面包坊").subList(0, firstPage), names(list));
		// view2 selects the rating sort; tapping the footer afterwards must bring all five shops
		// in that order, not just the re-sorted first page.
		tap(a, a.findViewById(R.id.view2));
		tap(a, footer(list));
		assertEquals(Arrays.asList("甜心甜品屋", "粤式茶楼", "老码头火锅", "街角面包坊", "川味小馆"), names(list));
		tap(a, a.findViewById(R.id.view3));
		List<Double> km = new ArrayList<>();
		// Keeps only digits and dots from each distance subtitle, so a subtitle such as 1.52
		// followed by a unit becomes 1.52.
		for (BannerItem item : items(list)) km.add(Double.valueOf(item.getSubtitle().replaceAll("[^0-9.]", "")));
		assertEquals(5, km.size());
		// Comparing against a sorted copy proves the nearest sort lists the smallest distance
		// first, without fixing any distance value.
		List<Double> sorted = new ArrayList<>(km);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, km);
		tap(a, footer(list));
		// After the nearest sort's next page there are still exactly five names and five distinct
		// ones, so the footer page adds no shop twice.
		assertEquals(5, new HashSet<>(names(list)).size());
		assertEquals(5, names(list).size());
		tap(a, a.findViewById(R.id.view1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pop_cate).getVisibility());
		// Picking item_c3 must hide the popup, retitle the screen and reload the list with only
		// that category's single shop.
		tap(a, a.findViewById(R.id.item_c3));
		assertEquals(View.GONE, a.findViewById(R.id.pop_cate).getVisibility());
		assertEquals("美容美发", text(a, R.id.text_cany));
		assertEquals(Arrays.asList("美丽人生美容"), names(list));
	}

	/** Job 6: the shop and its products, dial, navigation without and with the maps app; tag 1 is the cash site. */
	@Test
	public void shopDetail() {
		// No tag extra is given, so this is the coin-site detail; the cash one further down passes
		// tag 1.
		Activity a = open(CateX_Activity.class, new Intent().putExtra("id", 1));
		ListView products = a.findViewById(R.id.list_C_X);
		assertTrue(waitFor(() -> products.getAdapter() != null));
		assertEquals("老码头火锅", text(a, R.id.text_titleName));
		assertEquals("4分", text(a, R.id.fenshu));
		assertEquals(Arrays.asList("麻辣火锅双人餐", "清汤锅底"), names(products));
		a.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-88880001", dial.getDataString());
		// Without the maps package installed, tapping navigation starts nothing and shows an alert
		// asking to install it.
		a.findViewById(R.id.daohang).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(dialog).getMessage());
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.baidu.BaiduMap";
		// Registering a package with this name on the shadow package manager makes the second
		// navigation tap start an intent aimed at it.
		shadowOf(a.getPackageManager()).installPackage(maps);
		a.findViewById(R.id.daohang).performClick();
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		// saddr comes from the prefs saved in setUp, and daddr comes from the shop's own
		// coordinates.
		assertEquals("geo:22.541,114.061?saddr=22.54,114.06&daddr=22.541,114.061", navi.getDataString());
		assertEquals(City_xiangActivity.class.getName(), pick(products, 1).getComponent().getClassName());

		Activity cash = open(CateX_Activity.class, new Intent().putExtra("id", 2).putExtra("tag", 1));
		ListView cashProducts = cash.findViewById(R.id.list_C_X);
		assertTrue(waitFor(() -> cashProducts.getAdapter() != null));
		assertEquals("甜心甜品屋", text(cash, R.id.text_titleName));
		assertEquals(Arrays.asList("芒果奶茶", "提拉米苏", "水果拼盘"), names(cashProducts));
		// On the cash site, the first product opens the buy-package detail with its product id (3)
		// under the ID extra.
		Intent detail = pick(cashProducts, 0);
		assertEquals(com.garvifen.tiny_mind.buy.City_xiangActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("ID", 0));
	}

	/** A category with no shops: the nearest tab has nothing to sort. */
	@Test
	public void nearestInAnEmptyCategory() {
		// Category 1003 has no shops, so the only sign the reply arrived is the no-data toast.
		Activity a = open(CateActivity.class, new Intent().putExtra("id", 1003));
		assertTrue(waitFor(() -> "没有相关数据···".equals(ShadowToast.getTextOfLatestToast())));
		// Nothing is asserted after the tap beyond tap's own checks; the case passes if the
		// nearest sort on an empty list neither throws nor leaves loading showing.
		tap(a, a.findViewById(R.id.view3));
	}

	/** A shop the server doesn't answer for leaves navigation idle; a score with a fraction shows as sent; offline, only a toast. */
	@Test
	public void shopDetailMissingOddOrOffline() throws Exception {
		// Shop 99 gets no detail, so once loading hides, the navigation tap must start no
		// activity.
		Activity missing = open(CateX_Activity.class, new Intent().putExtra("id", 99));
		assertTrue(waitFor(() -> missing.findViewById(R.id.loading).getVisibility() == View.GONE));
		missing.findViewById(R.id.daohang).performClick();
		assertNull(shadowOf(missing).getNextStartedActivity());
		// TestSupport.replying answers with this fixed body, in which Evaluation is the fractional
		// 4.5 and ProductList is empty.
		HttpServer shop = TestSupport.replying(ex -> ("{\"ShopDetail\":{\"MID\":1,\"ShopName\":\"老码头火锅\",\"ShopPic\":\"s1.png\","
				+ "\"ShopDesc\":\"\",\"Logitude\":\"114.061\",\"Latitude\":\"22.541\",\"Evaluation\":\"4.5\",\"ContactAddress\":\"\","
				+ "\"Tel\":\"\"},\"ProductList\":[]}").getBytes("UTF-8"));
		try {
			Activity a = open(CateX_Activity.class, new Intent().putExtra("id", 1));
			assertTrue(waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE));
			assertEquals("4.5分", text(a, R.id.fenshu));
			// The score text keeps the fraction as sent, while the rating bar reports a progress
			// of 4.
			assertEquals(4, ((RatingBar) a.findViewById(R.id.ratingBar2)).getProgress());
		} finally {
			// Stopped in finally, so a failed assertion above still removes this reply before the
			// offline case runs.
			shop.stop(0);
		}
		// With no active network, opening the detail shows the failure toast at once; that is why
		// the next line reads the toast without waiting.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		open(CateX_Activity.class, new Intent().putExtra("id", 1));
		assertEquals("网络连接失败!", ShadowToast.getTextOfLatestToast());
	}

	/** Job 7: category, next page, comment and price sorts, child class popup, next page of the child class, another child class after a price sort. */
	@Test
	public void productLists() {
		// The two sites reach the category titled 餐饮娱乐 through different ids, 1065 and 1007.
		products(CityActivity.class, 1065, 4);
		products(com.garvifen.tiny_mind.buy.CityActivity.class, 1007, 5);
	}

	/**
	 * Opens a category's product list, pages it, applies the comment sort and the price sort, then
	 * narrows it to a child class through the popup and pages and sorts within that.
	 */
	private void products(Class<? extends Activity> screen, int id, int firstPage) {
		Activity a = open(screen, new Intent().putExtra("id", id));
		ListView list = a.findViewById(R.id.list_C);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals("餐饮娱乐", text(a, R.id.text_cany));
		List<String> all = Arrays.asList("麻辣火锅双人餐", "清汤锅底", "芒果奶茶", "提拉米苏", "水果拼盘");
		assertEquals(all.subList(0, firstPage), names(list));
		tap(a, footer(list));
		// After the footer page all five products are present; a set is compared because only
		// membership is pinned here.
		assertEquals(new HashSet<>(all), new HashSet<>(names(list)));
		tap(a, a.findViewById(R.id.view2));
		// view2 selects the comment sort and view3 the price sort; each reloads from the first
		// page, so only firstPage names are expected.
		assertEquals(Arrays.asList("芒果奶茶", "麻辣火锅双人餐", "清汤锅底", "提拉米苏", "水果拼盘").subList(0, firstPage), names(list));
		tap(a, a.findViewById(R.id.view3));
		assertEquals(Arrays.asList("麻辣火锅双人餐", "芒果奶茶", "清汤锅底", "提拉米苏", "水果拼盘").subList(0, firstPage), names(list));
		tap(a, a.findViewById(R.id.view1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.group).getVisibility());
		// Choosing the second child class must retitle the screen, hide the popup and show that
		// class's three products.
		child(a, 1);
		assertEquals("甜品饮品", text(a, R.id.text_cany));
		assertEquals(View.GONE, a.findViewById(R.id.pop).getVisibility());
		List<String> child = Arrays.asList("芒果奶茶", "提拉米苏", "水果拼盘");
		assertEquals(child, names(list));
		// The footer in the child class must leave the three products as they are, with no repeats
		// and no products from outside the class.
		tap(a, footer(list));
		assertEquals(child, names(list));
		// The price sort is applied before the other child class is picked, so the change of class
		// must still show exactly that class's two products.
		tap(a, a.findViewById(R.id.view3));
		tap(a, a.findViewById(R.id.view1));
		child(a, 0);
		assertEquals(Arrays.asList("麻辣火锅双人餐", "清汤锅底"), names(list));
	}

	/** Opens the first category's two child classes in the popup and picks one. */
	private static void child(Activity a, int position) {
		a.findViewById(R.id.item1).performClick();
		ListView popup = a.findViewById(R.id.list_v);
		assertTrue(waitFor(() -> popup.getVisibility() == View.VISIBLE && popup.getAdapter() != null));
		assertEquals(2, popup.getAdapter().getCount());
		popup.performItemClick(null, position, popup.getAdapter().getItemId(position));
		assertTrue(waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE));
	}

	/** Job 12: shop and product search on both sites, as the category and mall fragments send them; a hit opens that site's detail. */
	@Test
	public void search() {
		// Arguments are the search text, tag 0 for shops or 1 for products, flag 0 (no flag extra)
		// or 1, the expected first name and the ending of its label.
		Intent shop = search("火锅", 0, 0, "老码头火锅", "千米");
		assertEquals(CateX_Activity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("id", 0));
		// The shop hit passes on the search's flag as its tag; the next search, with flag 1, gives
		// tag 1.
		assertEquals(0, shop.getIntExtra("tag", -1));
		shop = search("火锅", 0, 1, "老码头火锅", "千米");
		assertEquals(1, shop.getIntExtra("tag", -1));
		// A search text containing a plus sign must still match the shop whose name contains that
		// plus.
		search("数码+小站", 0, 0, "数码+小站", "千米");
		// Product hits end with a price label that depends on the flag: the coin-site label with
		// flag 0 and the cash-site label with flag 1, both for a price of 20.
		Intent product = search("锅", 1, 0, "麻辣火锅双人餐", "多币：20");
		assertEquals(City_xiangActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(1, product.getIntExtra("ID", 0));
		product = search("锅", 1, 1, "麻辣火锅双人餐", "金额：20");
		assertEquals(com.garvifen.tiny_mind.buy.City_xiangActivity.class.getName(), product.getComponent().getClassName());
	}

	/**
	 * Opens SouSActivity with the search extras, checks the hit count before and after a second
	 * initData, and returns the intent started by tapping the first hit.
	 */
	private Intent search(String str, int tag, int flag, String first, String label) {
		Intent intent = new Intent().putExtra("str", str).putExtra("tag", tag);
		// With flag 0 the flag extra is left out entirely, so the screen sees a missing extra
		// rather than a stored 0.
		Activity a = open(SouSActivity.class, flag == 0 ? intent : intent.putExtra("flag", flag));
		ListView list = a.findViewById(R.id.list_C_c);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// One shop or three products match; the same count after initData shows that the rerun
		// replaces the list rather than appending to it.
		assertEquals(tag == 0 ? 1 : 3, items(list).size());
		((SouSActivity) a).initData(); // the same search again replaces the list
		assertTrue(waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE));
		assertEquals(tag == 0 ? 1 : 3, items(list).size());
		BannerItem hit = items(list).get(0);
		assertEquals(first, hit.getName());
		// A shop's distance subtitle or a product's price must end with the given label.
		assertTrue((tag == 0 ? hit.getSubtitle() : hit.getPrice()).endsWith(label));
		return pick(list, 0);
	}

	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		// setClass aims the caller's intent at the screen; setup() carries the activity through
		// create, start and resume, so its views are laid out.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Clicks, then waits until the reply has hidden the loading view again. */
	private static void tap(Activity a, View v) {
		// performClick returns true only when a click listener ran, so a view that was never wired
		// fails here instead of timing out later.
		assertTrue(v.performClick());
		assertTrue(waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE));
	}

	/**
	 * Builds the view at the adapter's last position, taken here as the load-more footer; clicking
	 * it asks for the next page.
	 */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static Intent pick(ListView list, int position) {
		// The click goes through the list with a null view, and the result is whatever activity
		// the click started, or null.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only BannerItem entries are kept, so footer or other non-data rows never reach the name and
	 * size checks.
	 */
	private static List<BannerItem> items(ListView list) {
		List<BannerItem> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof BannerItem) out.add((BannerItem) list.getAdapter().getItem(i));
		return out;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (BannerItem item : items(list)) out.add(item.getName());
		return out;
	}
}
