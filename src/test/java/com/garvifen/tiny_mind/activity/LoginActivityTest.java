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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: logging in and registering on LoginActivity's two pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void rightPasswordLogsInAndOpensMain() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		Intent next = login(a, "13800000000", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", PrefsUtil.getString(app, "login"));
		assertEquals("1", PrefsUtil.getString(app, "userID"));
		assertEquals("123456", PrefsUtil.getString(app, "password"));
		assertEquals("A10001", PrefsUtil.getString(app, "InvitationNum"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordOrBadPhoneToastsAndStays() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.user_phone, "13800000000");
		type(a, R.id.user_password, "654321");
		click(a, R.id.btn_log);
		assertTrue(waitFor(() -> "用户名或密码不正确！".equals(ShadowToast.getTextOfLatestToast())));
		type(a, R.id.user_phone, "2380000000");
		click(a, R.id.btn_log);
		assertEquals("手机号码不合法！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertEquals("", PrefsUtil.getString(app, "login"));
	}

	@Test
	public void smsCodeRegistersMemberWhoCanLogIn() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		click(a, R.id.text2);
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, a.cursorTwo.getVisibility());
		register(a, "13900000001", null, "新人", "A10001");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("恭喜您，注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", PrefsUtil.getString(app, "login"));
		assertEquals("7", PrefsUtil.getString(app, "userID"));
		assertEquals("abc123", PrefsUtil.getString(app, "password"));
		assertEquals("A10007", PrefsUtil.getString(app, "InvitationNum"));
		assertTrue(a.isFinishing());

		LoginActivity b = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(MainActivity.class.getName(), login(b, "13900000001", "abc123").getComponent().getClassName());
		assertEquals("7", PrefsUtil.getString(app, "userID"));
	}

	@Test
	public void wrongCodeTakenPhoneTakenNameAndUnknownInvitationAreRefused() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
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
		assertEquals(MainActivity.class.getName(), login(a, "13800000002", "222222").getComponent().getClassName());
	}

	/** Asks for a code, types the form with that code (or the one given), and clicks register. */
	private void register(LoginActivity a, String phone, String code, String name, String invitation) {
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
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static Intent login(LoginActivity a, String phone, String password) {
		type(a, R.id.user_phone, phone);
		type(a, R.id.user_password, password);
		click(a, R.id.btn_log);
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
		return next[0];
	}

	private static void type(LoginActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(LoginActivity a, int id) {
		a.findViewById(id).performClick();
	}
}
