/*
 * Drives LoginActivity's login and register pages through their views against the server that
 * TestSupport.server() starts before each test, then checks the toasts, the next started activity
 * and the PrefsUtil values left behind. The helpers type() and click() set text and press buttons,
 * login() polls until an activity is started, and register() requests an SMS code before filling
 * the form. Network replies arrive asynchronously, so most checks poll with waitFor. The last test
 * swaps in a server that records each request and fails all but the SMS check, then matches every
 * recorded request against one pattern.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.TestSupport;
import com.garvifen.tiny_mind.backend.StandInServer;
import com.garvifen.tiny_mind.util.PrefsUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 and 3: logging in and registering on LoginActivity's two pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Set in setUp; register() reads it to get the SMS code that the server issued for a phone.
	 */
	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void rightPasswordLogsInAndOpensMain() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// login() returns the first intent that the activity starts after the button is pressed.
		Intent next = login(a, "13800000000", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		// A successful login leaves the login flag at "1", the member's ID, and a stored password
		// that checkPassword accepts against the plain text rather than the plain text itself.
		assertEquals("1", PrefsUtil.getString(app, "login"));
		assertEquals("1", PrefsUtil.getString(app, "userID"));
		assertTrue(PrefsUtil.checkPassword("123456", PrefsUtil.getString(app, "password")));
		assertEquals("A10001", PrefsUtil.getString(app, "InvitationNum"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordOrBadPhoneToastsAndStays() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.user_phone, "13800000000");
		type(a, R.id.user_password, "654321");
		click(a, R.id.btn_log);
		// The wrong password is refused only after the server answers, so the toast is polled for.
		assertTrue(waitFor(() -> "用户名或密码不正确！".equals(ShadowToast.getTextOfLatestToast())));
		// A ten-digit number is refused before any request is made, so the toast is read right
		// after the click without waiting.
		type(a, R.id.user_phone, "2380000000");
		click(a, R.id.btn_log);
		assertEquals("手机号码不合法！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		// None of the refused attempts set the login flag, which still reads as empty.
		assertEquals("", PrefsUtil.getString(app, "login"));
	}

	@Test
	public void smsCodeRegistersMemberWhoCanLogIn() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// The second tab label switches the pager to page index 1 and shows that page's cursor.
		click(a, R.id.text2);
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, a.cursorTwo.getVisibility());
		// A null code makes register() type the code that the server issued for this phone.
		register(a, "13900000001", null, "新人", "A10001");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("恭喜您，注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", PrefsUtil.getString(app, "login"));
		assertEquals("7", PrefsUtil.getString(app, "userID"));
		assertTrue(PrefsUtil.checkPassword("abc123", PrefsUtil.getString(app, "password")));
		assertEquals("A10007", PrefsUtil.getString(app, "InvitationNum"));
		assertTrue(a.isFinishing());

		// A fresh LoginActivity logs in with the new credentials, which shows the account exists
		// on the server and not only in the preferences.
		LoginActivity b = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(MainActivity.class.getName(), login(b, "13900000001", "abc123").getComponent().getClassName());
		assertEquals("7", PrefsUtil.getString(app, "userID"));
	}

	@Test
	public void wrongCodeTakenPhoneTakenNameAndUnknownInvitationAreRefused() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// Each call makes exactly one fault: first a wrong code, then a phone and a user name that
		// the expected toasts report as taken, then an unknown invitation code.
		register(a, "13900000001", "000000", "新人", "");
		assertTrue(waitFor(() -> "您输入的验证码不正确!!".equals(ShadowToast.getTextOfLatestToast())));
		register(a, "13800000002", null, "新人", "");
		assertTrue(waitFor(() -> "手机号码已注册！".equals(ShadowToast.getTextOfLatestToast())));
		register(a, "13900000001", null, "小明", "");
		assertTrue(waitFor(() -> "用户名已注册！".equals(ShadowToast.getTextOfLatestToast())));
		register(a, "13900000001", null, "新人", "Z999");
		assertTrue(waitFor(() -> "邀请码不存在！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", PrefsUtil.getString(app, "login"));
		// Phone 13800000002 with password 222222 still logs in on the same activity after the four
		// refusals.
		assertEquals(MainActivity.class.getName(), login(a, "13800000002", "222222").getComponent().getClassName());
	}

	/** Against a server that fails all but the SMS check: each dialog ends, and passwords go in the body. */
	@Test
	public void passwordsTravelInTheBodyAndFailedRequestsEndTheirDialogs() throws Exception {
		List<String> seen = new ArrayList<>();
		// Every request is recorded as its URI, one space, then its UTF-8 body, and the recorded
		// list is checked after the server stops.
		HttpServer failing = TestSupport.replying(ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			// Only the SMS endpoint gets a reply body; every other path returns null, and each
			// action that follows is expected to end in the network-failure toast.
			return ex.getRequestURI().getPath().endsWith("TelDuanXin.aspx") ? "{\"Count\":\"3\"}".getBytes() : null;
		});
		try {
			LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
			type(a, R.id.user_phone, "13800000000");
			type(a, R.id.user_password, "123456");
			failed(a, R.id.btn_log);
			assertFalse(a.progressDialog.isShowing());
			type(a, R.id.reg_phone, "13900000001");
			type(a, R.id.reg_yanZ, "123456");
			type(a, R.id.reg_password, "abc123");
			type(a, R.id.reg_userName, "新人");
			failed(a, R.id.btn_reg);
			assertFalse(a.progressDialog.isShowing());

			// Stores the hash that PrefsUtil.checkPassword compares against, for the old password
			// typed next on PasswordActivity.
			PrefsUtil.saveString(app, "password", PrefsUtil.hashPassword("123456"));
			PasswordActivity p = Robolectric.setupActivity(PasswordActivity.class);
			type(p, R.id.edit_pass, "123456");
			type(p, R.id.edit_pass1, "abc111");
			type(p, R.id.edit_pass2, "abc111");
			failed(p, R.id.btn_sumbit);
			// The password screen's dialog is reached through ShadowDialog, whereas the other two
			// screens expose their dialog fields.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			TelephoneActivity t = Robolectric.setupActivity(TelephoneActivity.class);
			type(t, R.id.ed_telephone, "13900000009");
			type(t, R.id.edit_yanz, "123456");
			failed(t, R.id.btn_sub);
			assertFalse(t.submitDialog.isShowing());
		} finally {
			failing.stop(0);
		}
		for (String line : seen) {
			// A line passes if it names the SMS or phone-update endpoint, or if its URI ends in
			// .aspx or .aspx? with Password= in the body after the space; "/Login.aspx
			// Tel=1&Password=abc" passes, while "/Login.aspx?Password=abc " fails.
			assertTrue(line, line.matches("\\S*(TelDuanXin\\.aspx|UpMemberTel\\.aspx\\?|\\.aspx\\?? \\S*Password=\\w+).*"));
		}
	}

	private static void failed(android.app.Activity a, int button) {
		// Clears the previous toast so an earlier network-failure toast cannot satisfy this wait.
		ShadowToast.reset();
		click(a, button);
		assertTrue(waitFor(() -> "网络连接失败!".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Asks for a code, types the form with that code (or the one given), and clicks register. */
	private void register(LoginActivity a, String phone, String code, String name, String invitation) {
		// Resetting before each wait lets the wait match only this step's toast, first the
		// SMS-sent one and then the register reply.
		ShadowToast.reset();
		type(a, R.id.reg_phone, phone);
		click(a, R.id.send_phone2);
		assertTrue(waitFor(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast())));
		type(a, R.id.reg_yanZ, code == null ? server.smsCode(phone) : code);
		type(a, R.id.reg_password, "abc123");
		type(a, R.id.reg_userName, name);
		type(a, R.id.reg_YJ, invitation);
		ShadowToast.reset();
		click(a, R.id.btn_reg);
		// The result is not asserted; callers wait for the exact toast they expect.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static Intent login(LoginActivity a, String phone, String password) {
		type(a, R.id.user_phone, phone);
		type(a, R.id.user_password, password);
		click(a, R.id.btn_log);
		// The lambda needs an effectively final holder, and getNextStartedActivity removes the
		// intent it returns, so the first non-null poll must be kept.
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
		return next[0];
	}

	/**
	 * The cast covers EditText fields, since EditText extends TextView.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Unlike MemberCenterTest's click, this one does not idle the main looper, so asynchronous
	 * results are awaited with waitFor.
	 */
	private static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
