/*
 * Opens the games-park screens against a fresh StandInServer and checks the lists, extras and
 * screens their taps lead to. Most screens are built from the exact intents that earlier screens
 * started, so a test follows a real navigation path. Server replies are awaited by idling the main
 * looper through waitFor. The PrefsUtil keys login and userID are set to switch between the
 * logged-in and logged-out paths. One test feeds replies straight into VideoTypeResponseHandler
 * instead of going through the network.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.texts;
import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.model.GameInfo;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The games park (GamesActivity), its videos (GamesMenuActivity, VideoGame_Activity, InternetVideo), experiences and games (VideoActivity, ExperActivity, WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class GamesVideoTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Each test gets a fresh server from TestSupport, with the proxy properties pointed at it.
		TestSupport.server();
	}

	private static <T extends Activity> T open(Intent i) {
		try {
			// The unchecked cast lets callers assign the result to any activity type. A missing
			// class becomes an AssertionError, so the test fails.
			return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Taps row pos and returns the screen it started (null if none), checking its class. */
	private static Intent tap(Activity a, ListView list, int pos, Class<?> expected) {
		// performItemClick needs the row's view, which is found by subtracting the first visible
		// position, so pos must be a row that is currently laid out.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		// getNextStartedActivity removes the intent it returns, so each tap sees only what it
		// started itself.
		Intent next = shadowOf(a).getNextStartedActivity();
		if (expected != null) {
			assertEquals(expected.getName(), next.getComponent().getClassName());
		}
		return next;
	}

	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void gamesParkBannersAndEntries() {
		GamesActivity a = open(new Intent(app, GamesActivity.class));
		assertTrue(waitFor(() -> a.bannerList != null));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.games_diandian)).getChildCount());
		// A down and an up at the same point, 10 ms apart, make a tap on the gallery, which starts
		// a screen for the banner shown.
		a.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		a.gallery.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent banner = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://wan.server.example/Game.aspx?ID=1", banner.getStringExtra("URL"));
		// WebViewActivity loads the URL extra unchanged.
		assertEquals("http://wan.server.example/Game.aspx?ID=1", loaded(open(banner)));

		assertTrue(screen(a).contains("购买体验") && screen(a).contains("互动游戏"));
		ListView list = a.findViewById(R.id.listView_games);
		// Rows 0 and 2 open VideoActivity with IDs 1 and 3, while row 1 opens GamesMenuActivity.
		assertEquals(1, tap(a, list, 0, VideoActivity.class).getIntExtra("ID", 0));
		tap(a, list, 1, GamesMenuActivity.class);
		assertEquals(3, tap(a, list, 2, VideoActivity.class).getIntExtra("ID", 0));
	}

	@Test
	public void videoTypesVideosBuyAndPlay() {
		// These are stored before any screen opens, so every screen below sees user 1 as logged
		// in.
		PrefsUtil.saveString(app, "login", "1");
		PrefsUtil.saveString(app, "userID", "1");
		GamesMenuActivity m = open(new Intent(app, GamesMenuActivity.class));
		assertTrue(waitFor(() -> screen(m).contains("美妆课堂")));
		Intent type = tap(m, m.listView, 0, VideoGame_Activity.class);
		assertEquals(1, type.getIntExtra("ID", 0));
		VideoGame_Activity v = open(type);
		assertTrue(waitFor(() -> screen(v).contains("番茄炒蛋")));
		// Only the videos of type 1 are listed, and a title from the other type is absent.
		assertTrue(screen(v).contains("美食教程") && screen(v).contains("红烧肉") && !screen(v).contains("淡妆技巧"));

		// not bought yet: the dialog; buying with enough coins plays it
		assertNull(tap(v, v.listView, 0, null));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek leaves the intent queued for the get on the next line, because the player starts
		// only after the purchase reply.
		assertTrue(waitFor(() -> shadowOf(v).peekNextStartedActivity() != null));
		Intent play = shadowOf(v).getNextStartedActivity();
		assertEquals(InternetVideo.class.getName(), play.getComponent().getClassName());
		assertEquals("http://wan.server.example/video/1.mp4", play.getStringExtra("url"));
		// now bought: it plays without asking
		tap(v, v.listView, 0, null);
		assertTrue(waitFor(() -> shadowOf(v).peekNextStartedActivity() != null));
		assertEquals("http://wan.server.example/video/1.mp4", shadowOf(v).getNextStartedActivity().getStringExtra("url"));
		// The latest dialog is still the one from the purchase, so the second tap asked nothing.
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());

		// The cast fixes the type that open would otherwise have to infer for the call.
		VideoView view = ((Activity) open(play)).findViewById(R.id.video_view);
		assertEquals("http://wan.server.example/video/1.mp4", shadowOf(view).getVideoPath());
	}

	@Test
	public void fullPagesOfVideoTypesAddOneFooter() {
		GamesMenuActivity m = open(new Intent(app, GamesMenuActivity.class));
		assertTrue(waitFor(() -> screen(m).contains("美妆课堂")));
		// Ten types fill one page. Handling the same full page twice must still leave exactly one
		// footer on the list.
		StringBuilder reply = new StringBuilder("{\"VideoTypeList\":[");
		for (int i = 1; i <= 10; i++) {
			reply.append(i > 1 ? "," : "").append("{\"Id\":\"" + i + "\",\"VideoType\":\"t\",\"VideoTypePic\":\"p.png\",\"VideoTypeDesc\":\"d\"}");
		}
		// Calling onSuccess directly hands over the reply without making any request.
		new VideoTypeResponseHandler(m).onSuccess(reply + "]}");
		new VideoTypeResponseHandler(m).onSuccess(reply + "]}");
		assertEquals(1, m.listView.getFooterViewsCount());
	}

	@Test
	public void videoSearchTooFewCoinsAndLoggedOut() {
		PrefsUtil.saveString(app, "login", "1");
		PrefsUtil.saveString(app, "userID", "1");
		VideoGame_Activity v = open(new Intent(app, VideoGame_Activity.class).putExtra("ID", 1).putExtra("title", "美食教程"));
		assertTrue(waitFor(() -> screen(v).contains("红烧肉")));
		v.findViewById(R.id.dd_sou).performClick();
		// Searching with an empty box only shows a toast.
		assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.title_name)).setText("番茄");
		v.findViewById(R.id.dd_sou).performClick();
		// Waiting for a row to vanish shows that the search reply has replaced the list.
		assertTrue(waitFor(() -> !screen(v).contains("红烧肉")));
		assertTrue(screen(v).contains("番茄炒蛋"));

		// 200 coins, the member has 100
		tap(v, v.listView, 0, null);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "您的多币不足！".equals(ShadowToast.getTextOfLatestToast())));
		// The shortage stops the purchase, so no player is started.
		assertNull(shadowOf(v).getNextStartedActivity());

		PrefsUtil.saveString(app, "login", "0");
		// With login set to 0, the same tap opens LoginActivity instead.
		tap(v, v.listView, 0, LoginActivity.class);
	}

	@Test
	public void experiencesTryOnAndInteractiveGames() {
		VideoActivity e = open(new Intent(app, VideoActivity.class).putExtra("ID", 1));
		assertTrue(waitFor(() -> screen(e).contains("美发造型")));
		assertTrue(screen(e).contains("用户体验") && screen(e).contains("女装试穿"));
		Intent tryOn = tap(e, e.listView, 0, ExperActivity.class);
		// The tapped row's game travels as a Serializable GameInfo under the key GAME.
		assertEquals(1006, ((GameInfo) tryOn.getSerializableExtra("GAME")).getId());
		ExperActivity x = open(tryOn);
		assertEquals("女装试穿", ((TextView) x.findViewById(R.id.title)).getText().toString());
		assertTrue(waitFor(() -> x.dataList != null));
		Intent shop = tap(x, x.listView, 0, CateX_Activity.class);
		assertEquals(3, shop.getIntExtra("id", 0));
		// Row 0 of this list opens CateX_Activity with id 3 and tag 1.
		assertEquals(1, shop.getIntExtra("tag", 0));
		// a cancelled photo starts no crop; a photo taken is cropped
		x.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(x).getNextStartedActivity());
		// With RESULT_OK, the crop intent is started even though the data is null.
		x.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", shadowOf(x).getNextStartedActivity().getAction());

		VideoActivity g = open(new Intent(app, VideoActivity.class).putExtra("ID", 3));
		assertTrue(waitFor(() -> screen(g).contains("找不同")));
		// Row 1 of the list for ID 3 is a game, and WebViewActivity shows its title and loads its
		// URL.
		Intent game = tap(g, g.listView, 1, WebViewActivity.class);
		WebViewActivity w = open(game);
		assertEquals("互动小游戏", ((TextView) w.findViewById(R.id.title)).getText().toString());
		assertEquals("http://wan.server.example/Game.aspx?ID=2", loaded(w));
	}
}
