/*
 * Login and registration screen, with the two forms as pages of a ViewPager under tab labels and
 * cursor images. Login posts the phone and password to the login endpoint. On the register page,
 * sending a code calls sendVerificationCode with an empty code and starts a LoginCountdownThread,
 * while the register button sends the entered code through the same call. register() validates
 * every field and posts the account. httpClient is shared by all requests and is created in
 * initCursors. The package-visible countdown, page and handler fields are the state the helper
 * listeners and handlers share with this activity.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.BannerAdapter;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener {

	private ImageButton firstPageButton;
	TextView loginTab, registerTab;
	ImageView cursorOne, cursorTwo;
	/**
	 * Holds the login view at index 0 and the register view at index 1, matching the tab indices
	 * given to TabClickListener.
	 */
	private List pageViews;
	private View registerView, loginView;

	Button sendCodeButton;
	private EditText loginPhoneEdit, loginPasswordEdit, registerPhoneEdit,
			registerPasswordEdit, registerCodeEdit, registerUserNameEdit,
			registerInvitationEdit;
	private Button loginButton, registerButton;
	ProgressDialog progressDialog;
	AsyncHttpClient httpClient;
	/**
	 * Replaced on each send-code click, so onDestroy interrupts only the most recently started
	 * thread.
	 */
	LoginCountdownThread countdownThread;
	private void initTabs() {
		firstPageButton = (ImageButton) findViewById(R.id.first_page);
		firstPageButton.setImageResource(R.drawable.btn_goback);
		firstPageButton.setOnClickListener(this);
		loginTab = (TextView) findViewById(R.id.text1);
		registerTab = (TextView) findViewById(R.id.text2);
		// Index 0 selects the login page and 1 the register page, in the order pageViews is
		// filled.
		loginTab.setOnClickListener(new TabClickListener(this, 0));
		registerTab.setOnClickListener(new TabClickListener(this, 1));
	}

	/**
	 * A null token means there is no window to hide from; HIDE_NOT_ALWAYS leaves a keyboard that
	 * was explicitly forced open.
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Used both to request a code, with an empty code, and to check an entered one; the params are
	 * appended as a query string, and VerifyCodeResponseHandler receives the response.
	 */
	private void sendVerificationCode(String phone, String code) {
		RequestParams params = new RequestParams();
		params.put("Tel", phone);
		params.put("yanzheng", code);
		Log.i("LoginActivity", "dizhi " + " http://api.mallapp.example/TelDuanXin.aspx");
		httpClient.get("http://api.mallapp.example/TelDuanXin.aspx?"
				+ params.toString(), new VerifyCodeResponseHandler(this));
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds; edges count as outside, so a field at left 20, top 100, 300 by 50 keeps
	 * (100,120) inside but treats (20,120) as outside.
	 */
	private boolean isTouchOutside(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	ViewPager viewPager ;
	private void initPages() {
		 viewPager = (ViewPager) findViewById(R.id.vPager);
		// The login view is added first so that page 0, set as current below, is the login form.
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		registerView = inflater.inflate(R.layout.lay2, null);
		loginView = inflater.inflate(R.layout.lay1, null);
		pageViews.add(loginView);
		pageViews.add(registerView);
		viewPager.setAdapter(new BannerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		 // The form widgets are looked up inside the inflated page views, because they live in the
		 // page layouts rather than in the activity layout.
		 loginPhoneEdit = (EditText) loginView.findViewById(R.id.user_phone);
		loginPasswordEdit = (EditText) loginView
				.findViewById(R.id.user_password);
		loginButton = (Button) loginView.findViewById(R.id.btn_log);
		loginButton.setOnClickListener(this);
		registerPhoneEdit = (EditText) registerView.findViewById(R.id.reg_phone);
		 sendCodeButton = (Button) registerView
				.findViewById(R.id.send_phone2);
		registerPasswordEdit = (EditText) registerView
				.findViewById(R.id.reg_password);
		registerCodeEdit = (EditText) this.registerView.findViewById(R.id.reg_yanZ);
		registerUserNameEdit = (EditText) this.registerView
				.findViewById(R.id.reg_userName);
		registerInvitationEdit = (EditText) registerView.findViewById(R.id.reg_YJ);
		registerButton = (Button) registerView.findViewById(R.id.btn_reg);
		registerButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}
	private void initCursors() {
		// httpClient is created here, so this must run before any request can be sent.
		httpClient = new AsyncHttpClient();
		cursorTwo = (ImageView) findViewById(R.id.cursor2);
		cursorOne = (ImageView) findViewById(R.id.cursor);
		// Only the login tab's cursor shows at start, matching page 0.
		cursorTwo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Checks in a fixed order: phone, a non-empty password of at least 6 characters, the code,
	 * then the user name. The first failure shows a toast and nothing is sent; for example, a
	 * 5-character password stops at the length check. The invitation code may be empty.
	 */
	final void register() {
		String phone = this.getValidPhone();
		if ((phone == null) || !PrefsUtil.isValidPhone(phone)) {
			PrefsUtil.showToast(this, "请输入有效的手机号码！");
		} else {
			String password = registerPasswordEdit.getText().toString().trim();
			if ((password == null) || (password.length() <= 0)) {
				PrefsUtil.showToast(this, "请输入密码！");
			} else {
				if (password.length() < 6) {
					PrefsUtil.showToast(this, "密码最少6位！");
				} else {
					String verificationCode = this.registerCodeEdit.getText()
							.toString().trim();
					if ((verificationCode == null)
							|| (verificationCode.length() <= 0)) {
						PrefsUtil.showToast(this, "请输入验证码！");
					} else {
						String name = this.registerUserNameEdit.getText()
								.toString().trim();
						if ((name == null) || (name.length() <= 0)) {
							PrefsUtil.showToast(this, "请输入用户名！");
						} else {
							String invitationCode = registerInvitationEdit
									.getText().toString().trim();
							RequestParams params = new RequestParams();
							params.put("UserName", name);
							params.put("Password", password);
							params.put("Tel", phone);
							params.put("InvitationNum", invitationCode);
							Log.i("LoginActivity", "http://api.mallapp.example/Register.aspx");
							// The password is handed to RegisterResponseHandler together with this
							// activity, for use once the response arrives.
							httpClient
									.post("http://api.mallapp.example/Register.aspx?",
											params,
											new RegisterResponseHandler(this,
													password));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the trimmed phone from the register page, or null when it is empty or fails
	 * PrefsUtil.isValidPhone.
	 */
	private String getValidPhone() {
		String phone = registerPhoneEdit.getText().toString().trim();
		if (((phone == null) || (phone.length() <= 0))
				|| !PrefsUtil.isValidPhone(phone)) {
			phone = null;
		}
		return phone;
	}

	public void openActivity(Class pClass) {
		Intent intent = new Intent(this, pClass);
		startActivity(intent);
	}

	/**
	 * On each ACTION_DOWN the keyboard is hidden if the touch lands outside the focused EditText;
	 * the event still goes to super, so the tap reaches its target view.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void onClick(View view) {
		String phone;
		// The dialog is created on the first click and reused for later clicks.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在提交，请稍后····");
		}
		switch (view.getId()) {
		case R.id.first_page:
			finish();
			break;

		case R.id.send_phone2:
			phone = getValidPhone();
			if (phone == null) {
				PrefsUtil.showToast(this, "请输入有效的手机号码！");
			} else {
				// An empty code marks this as a code request; a new countdown thread is started
				// for every successful request.
				sendVerificationCode(phone, "");
				countdownThread = new LoginCountdownThread(this);
				countdownThread.start();
			}
			break;
		case R.id.btn_reg:
			phone = getValidPhone();
			if (phone == null) {
				PrefsUtil.showToast(this, "请输入有效的手机号码！");
			} else {
				String verificationCode = this.registerCodeEdit.getText()
						.toString().trim();
				if ((verificationCode == null)
						|| (verificationCode.length() <= 0)) {
					PrefsUtil.showToast(this, "请输入验证码！");
				} else {
					// The register button does not call register() itself; it sends the entered
					// code to be checked.
					sendVerificationCode(phone, verificationCode);
				}
			}
			break;
		case R.id.btn_log:
			phone = loginPhoneEdit.getText().toString().trim();
			String password = loginPasswordEdit.getText().toString().trim();
			if ((phone == null) || (phone.length() <= 0)) {
				PrefsUtil.showToast(this, "请输入手机号码！");
			} else if (!PrefsUtil.isValidPhone(phone)) {
				PrefsUtil.showToast(this, "手机号码不合法！");
			} else if ((password == null) || (password.length() <= 0)) {
				PrefsUtil.showToast(this, "请输入密码！");
			} else {
				RequestParams params = new RequestParams();
				params.put("Tel", phone);
				params.put("Password", password);
				// LoginResponseHandler receives the params and the password along with this
				// activity.
				httpClient.post("http://api.mallapp.example/Login.aspx?",
						params, new LoginResponseHandler(this,
						params, password));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		// initCursors creates httpClient, and all three setup steps finish before any click
		// listener can fire.
		initCursors();
		initTabs();
		initPages();
	}

	@Override
	protected void onDestroy() {
		// interrupt only signals the thread; it stops only if the thread checks for the interrupt.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * These fields are package-visible so that the helper classes in this package, which receive
	 * this activity, can read and update them; the countdown starts from 120.
	 */
	int countdownSeconds = 120;

	int currentPage = 0;
	int previousPage = 0;

	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	Handler handler = new LoginCountdownHandler(this);

}
