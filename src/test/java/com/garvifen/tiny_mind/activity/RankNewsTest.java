/*
 * Opens the ranking and news screens the way MainActivity's intents would, against the server that
 * TestSupport.server() starts, and reads each screen's text through TestSupport.texts. The ranking
 * test pages forward with the next-page button until a no-data toast appears, and checks that the
 * rows already loaded stay. The news test pulls a second page through the list's last row, then
 * follows one item to WebActivity and checks the URL that it loads.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.texts;
import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ranking (FirstActivity) and news (NewsActivity, WebActivity), opened as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class RankNewsTest {
	@Before
	public void setUp() {
		TestSupport.server();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// Sets the component on the given intent, so an empty intent or one aimed elsewhere opens
		// the requested class.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void rankingShowsRowsAndNextPageAddsThem() {
		FirstActivity a = open(FirstActivity.class, new Intent());
		assertTrue(waitFor(() -> screen(a).contains("丽丽")));
		// Each ranking row is shown as four lines, e.g. 20, 小明, 1, 3.
		assertTrue(screen(a).contains("20\n小明\n1\n3\n"));
		assertFalse(screen(a).contains("大伟"));
		// The next-page button appends the next page's rows to the current list, since 小明 is still
		// shown afterwards.
		a.findViewById(R.id.last).performClick();
		assertTrue(waitFor(() -> screen(a).contains("芳芳")));
		assertTrue(screen(a).contains("小明") && screen(a).contains("0\n大伟\n5\n0\n"));
		// past the last page: a toast, and the rows stay
		a.findViewById(R.id.last).performClick();
		assertTrue(waitFor(() -> "没有排名数据".equals(ShadowToast.getTextOfLatestToast())));
		// The six rows from the two loaded pages remain after the empty page.
		assertEquals(6, a.rankList.size());
	}

	@Test
	public void newsListLoadMoreAndDetail() {
		NewsActivity a = open(NewsActivity.class, new Intent().putExtra("flag", false));
		ListView list = a.newsList;
		assertTrue(waitFor(() -> screen(a).contains("推荐好友送多币")));
		assertFalse(screen(a).contains("春节配送安排"));
		// The adapter's last view is the load-more row; clicking it loads more news.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(waitFor(() -> a.newsItems.size() == 6));
		// Six news items plus the load-more row give 7 adapter entries.
		assertEquals(7, list.getAdapter().getCount());
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The item at position 2 opens the news with ID 3.
		assertEquals(3, next.getIntExtra("ID", 0));
		WebActivity web = open(WebActivity.class, next);
		assertEquals("新闻详情", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://test.server.example/NewDetail.aspx?ID=3",
				shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
