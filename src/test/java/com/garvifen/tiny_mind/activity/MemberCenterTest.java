/*
 * Exercises the member centre of a logged-in member 1 by opening screens the way the home tab
 * opens them: go() clicks an entry and captures the started intent, and open() builds that screen
 * from it. submit() types id/text pairs, presses a button, waits for the expected toast and checks
 * that only a success toast finishes the screen. see() polls until every given string appears in
 * the screen's text, and toast() resets the toast after each match so the next wait sees only new
 * toasts. Server-side effects are confirmed by reopening a screen or by a direct HTTP request.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.texts;
import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.backend.StandInServer;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** The member centre (HuiFragment) of a logged-in member: info, profile, password, phone, address, orders, more. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Seeds a logged-in session before any screen opens, with the password stored as the hash
		// of 123456.
		for (String[] kv : new String[][] {{"login", "1"}, {"userID", "1"}, {"password", PrefsUtil.hashPassword("123456")}}) {
			PrefsUtil.saveString(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
		}
	}

	@Test
	public void infoShowsTheMemberAndOpensItsEntries() {
		// Reaches the info screen from the home screen's member tab, then builds it from the
		// captured intent.
		MyMessageActivity m = open(MyMessageActivity.class, go(hui(HomeActivity.class), R.id.hui_message, MyMessageActivity.class));
		see(m, "用户名：    小明", "多币余额：    100", "累计获赠多币：    20", "已绑定邮箱：xiaoming@mail.example", "已绑定手机号：13800000000");
		// Both entries open AmendActivity, and the tag extra tells them apart as 0 for the name
		// and 1 for the email; -1 would mean the extra is missing.
		assertEquals(0, go(m, R.id.btn_amend_name, AmendActivity.class).getIntExtra("tag", -1));
		assertEquals(1, go(m, R.id.btn_amend_email, AmendActivity.class).getIntExtra("tag", -1));
		go(m, R.id.btn_password, PasswordActivity.class);
		go(m, R.id.btn_telephone, TelephoneActivity.class);
	}

	@Test
	public void nameAndEmailReachTheServerAndABadEmailIsRefused() {
		// The controller is kept so the screen can later go through pause, stop, restart and
		// resume, and the test expects the screen to show the edited values afterwards.
		ActivityController<MyMessageActivity> back = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup();
		MyMessageActivity m = back.get();
		see(m, "小明");
		AmendActivity a = open(AmendActivity.class, go(m, R.id.btn_amend_name, AmendActivity.class));
		assertEquals("小明", text(a, R.id.edit_content));
		submit(a, R.id.btn_commit, "修改成功！", R.id.edit_content, "小刚");
		see(back.pause().stop().restart().resume().get(), "用户名：    小刚");
		// The edit field opens filled with the current name, now the edited one.
		assertEquals("小刚", text(open(AmendActivity.class, go(m, R.id.btn_amend_name, AmendActivity.class)), R.id.edit_content));
		a = open(AmendActivity.class, go(m, R.id.btn_amend_email, AmendActivity.class));
		// An address without a dot in the domain part is refused and leaves the screen open, as
		// submit checks.
		submit(a, R.id.btn_commit, "邮箱地址不合法！", R.id.edit_content, "gang@mail");
		submit(a, R.id.btn_commit, "修改成功！", R.id.edit_content, "gang@mail.example");
		see(back.pause().stop().restart().resume().get(), "用户名：    小刚", "已绑定邮箱：gang@mail.example");
	}

	@Test
	public void passwordChangesTwiceInARowAndAWrongOldOneIsRefused() throws Exception {
		// The second change uses the first one's new password as its old one, so it passes only if
		// the first change updated the stored password.
		for (String[] p : new String[][] {{"123456", "abc111"}, {"abc111", "abc222"}}) {
			PasswordActivity a = open(PasswordActivity.class, new Intent());
			submit(a, R.id.btn_sumbit, "修改成功！", R.id.edit_pass, p[0], R.id.edit_pass1, p[1], R.id.edit_pass2, p[1]);
		}
		// A direct login request with the final password is expected to report a Count of 1.
		assertTrue(get("http://api.mallapp.example/Login.aspx?Tel=13800000000&Password=abc222").contains("\"Count\":\"1\""));
		PasswordActivity a = open(PasswordActivity.class, new Intent());
		submit(a, R.id.btn_sumbit, "您输入的旧密码不正确！", R.id.edit_pass, "abc111", R.id.edit_pass1, "x1", R.id.edit_pass2, "x1");
		submit(a, R.id.btn_sumbit, "您两次输入的密码不一致！", R.id.edit_pass, "abc222", R.id.edit_pass1, "x1", R.id.edit_pass2, "x2");
	}

	@Test
	public void phoneChangesWithTheSmsCodeAndAWrongCodeOrATakenPhoneIsRefused() {
		TelephoneActivity t = open(TelephoneActivity.class, new Intent());
		submit(t, R.id.send_telephone, "验证码发送成功!", R.id.ed_telephone, "13900000009");
		// Once the code is sent, the activity's handler has message 1 queued for the countdown.
		assertTrue(waitFor(() -> t.handler.hasMessages(1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("119秒", text(t, R.id.send_telephone));
		// A further 119 seconds of idling restores the button label, so the countdown runs 120
		// seconds in all: 1 second gives 119, and 119 more give 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertEquals("发送手机验证码", text(t, R.id.send_telephone));
		submit(t, R.id.btn_sub, "您输入的验证码不正确!!", R.id.edit_yanz, "x");
		submit(t, R.id.send_telephone, "验证码发送成功!", R.id.ed_telephone, "13800000002");
		// The right code for a phone that is already taken is still refused.
		submit(t, R.id.btn_sub, "手机号码已被注册！", R.id.edit_yanz, server.smsCode("13800000002"));
		// Both fields are retyped, because the previous step left the taken phone in the field.
		submit(t, R.id.btn_sub, "修改成功！", R.id.ed_telephone, "13900000009", R.id.edit_yanz, server.smsCode("13900000009"));
		see(open(MyMessageActivity.class, new Intent()), "已绑定手机号：13900000009");
	}

	@Test
	public void addressLoadsAndASavedOneReachesTheServer() {
		MyAddressActivity a = open(MyAddressActivity.class, go(hui(HomeActivity.class), R.id.hui_address, MyAddressActivity.class));
		assertTrue(waitFor(() -> text(a, R.id.edit_city).equals("深圳")));
		assertEquals("广东/小明/13800000000/福田区深南大道1号", address(a));
		// Only the province, city and street change; the name and phone kept their loaded values,
		// as the check on the reopened screen shows.
		submit(a, R.id.btn_address, "修改成功！", R.id.edit_province, "湖南", R.id.edit_city, "长沙", R.id.edit_address, "五一路2号");
		MyAddressActivity b = open(MyAddressActivity.class, new Intent());
		assertTrue(waitFor(() -> text(b, R.id.edit_city).equals("长沙")));
		assertEquals("湖南/小明/13800000000/五一路2号", address(b));
	}

	@Test
	public void ordersOfEachSiteAreListedAndALongPressDeletesOne() {
		// Both home screens carry the member tab, and each shows its own order text.
		for (Object[] site : new Object[][] {{HomeActivity.class, "多币：20"}, {Home_BuyActivity.class, "金额：80"}}) {
			Intent i = go(hui((Class<? extends Activity>) site[0]), R.id.hui_order, MyOrderActivity.class);
			// Two screens built from the same intent each load the single order, so the second
			// screen's list is out of date once the first screen deletes it.
			MyOrderActivity o = open(MyOrderActivity.class, i), stale = open(MyOrderActivity.class, i);
			see(o, (String) site[1]);
			see(stale, (String) site[1]);
			delete(o, "删除成功！", 0);
			// The out-of-date screen's delete is refused, and it keeps its row.
			delete(stale, "删除失败！", 1);
			// A third screen finds no orders and shows the empty toast.
			open(MyOrderActivity.class, i);
			toast("您还没有订单！");
		}
	}

	/** Long-presses the first order, confirms, and checks the toast and the rows left. */
	private static void delete(MyOrderActivity o, String toast, int left) {
		assertEquals(1, o.listView.getAdapter().getCount());
		// Calls the long-click listener directly for row 0, then confirms the dialog that it
		// opens.
		o.listView.getOnItemLongClickListener().onItemLongClick(o.listView, o.listView.getChildAt(0), 0, o.adapter.getItemId(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(toast);
		assertEquals(left, o.listView.getAdapter().getCount());
	}

	@Test
	public void aboutOpensTheChatAppOnlyWhenInstalledAndDials() {
		AboutActivity a = open(AboutActivity.class, go(more(), R.id.more_about, AboutActivity.class));
		// With nothing installed to handle the chat intent, the click only shows an error toast
		// and starts nothing.
		click(a, R.id.QQ1);
		assertEquals("start WPA conversation failed. error:-1", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890"));
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.tencent.mobileqq";
		app.activityInfo.name = "Chat";
		// Registers a handler for exactly this intent, so the same click now starts it.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(chat, app);
		click(a, R.id.QQ1);
		assertEquals(chat.getData(), shadowOf(a).getNextStartedActivity().getData());
		click(a, R.id.telcall);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
	}

	@Test
	public void helpAndEventNotesOpenAndClose() {
		MoreActivity m = more();
		HelpActivity h = open(HelpActivity.class, go(m, R.id.more_help, HelpActivity.class));
		// The first_page button closes the screen.
		click(h, R.id.first_page);
		assertTrue(h.isFinishing());
		ShowActivity s = open(ShowActivity.class, go(m, R.id.more_show, ShowActivity.class));
		see(s, "活动说明");
		click(s, R.id.first_page);
		assertTrue(s.isFinishing());
	}

	@Test
	public void feedbackIsSentAndEmptyContentRefused() {
		OpinionActivity o = open(OpinionActivity.class, go(more(), R.id.more_opinion, OpinionActivity.class));
		// Content made only of a space counts as empty.
		submit(o, R.id.btn_opinion, "请填写您的建议或意见！", R.id.edit_content, " ");
		submit(o, R.id.btn_opinion, "提交成功！", R.id.edit_content, "很好用", R.id.edit_email, "a@mail.example");
	}

	@Test
	public void aNewerVersionOffersTheApk() {
		MoreActivity m = more();
		click(m, R.id.more_update);
		// The version check answers asynchronously, so the offer dialog is polled for.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button, which starts the view intent for the APK.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://appserver.example/tiny_mind.apk", view.getAction() + " " + view.getData());
	}

	private MoreActivity more() {
		return open(MoreActivity.class, go(hui(HomeActivity.class), R.id.hui_more, MoreActivity.class));
	}

	/** A home screen with its member tab (HuiFragment) shown. */
	private static Activity hui(Class<? extends Activity> home) {
		Activity a = open(home, new Intent());
		click(a, R.id.home_hui);
		// The member fragment's views appear only once it is attached, so the test waits for its
		// order entry.
		assertTrue(waitFor(() -> a.findViewById(R.id.hui_order) != null));
		return a;
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Clicks the entry and returns the intent it started, which must open the given screen. */
	private static Intent go(Activity a, int id, Class<?> c) {
		click(a, id);
		// Consumes the started intent, so the next go() on the same activity sees only its own
		// click.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the main-looper work posted by the click before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types each (id, text) pair, clicks the button and waits for the toast; a success toast finishes the screen. */
	private static void submit(Activity a, int button, String toast, Object... typed) {
		for (int k = 0; k < typed.length; k += 2) {
			((TextView) a.findViewById((Integer) typed[k])).setText((String) typed[k + 1]);
		}
		click(a, button);
		toast(toast);
		assertEquals(toast.equals("修改成功！") || toast.equals("提交成功！"), a.isFinishing());
	}

	private static void toast(String text) {
		// The expected text doubles as the failure message, and the reset keeps a later wait from
		// matching this toast again.
		assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
	}

	private static void see(Activity a, String... all) {
		assertTrue(String.join(",", all), waitFor(() -> {
			// Text is collected from the whole decor view, so the strings may come from any view
			// on the screen.
			String shown = texts(a.getWindow().getDecorView());
			for (String s : all) {
				if (!shown.contains(s)) return false;
			}
			return true;
		}));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String address(MyAddressActivity a) {
		// Joins the four fields with "/" so one assertion covers them all.
		return text(a, R.id.edit_province) + "/" + text(a, R.id.edit_name) + "/" + text(a, R.id.edit_phone) + "/" + text(a, R.id.edit_address);
	}

	private static String get(String url) throws Exception {
		// Returns the raw UTF-8 body of the GET reply.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
