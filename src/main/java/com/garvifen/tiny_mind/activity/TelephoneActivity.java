/*
 * Changes the account phone number in two steps. The send-code tap checks the number, asks the
 * server for a code and starts a countdown thread. The submit tap sends the number with the typed
 * code to the same endpoint, and both requests give VerifyCodeHandler the phone number.
 * updatePhone sends the new number with the stored user ID, and TelephoneModifyHandler receives
 * its reply. The countdown thread and handler classes are given this activity, and
 * countdownSeconds and sendCodeButton are package-visible, so those classes can reach them.
 * onDestroy interrupts the thread.
 */
package com.garvifen.tiny_mind.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * 修改手机号
 */
public class TelephoneActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView titleView;
	Button sendCodeButton;
	private Button submitButton;
	ProgressDialog  submitDialog;
	private AsyncHttpClient httpClient;
	TelephoneCountdownThread countdownThread;
	/**
	 * Starting countdown value, 120.
	 */
	int countdownSeconds = 120;
	Handler handler = new TelephoneCountdownHandler(this);

	/**
	 * The number and the stored user ID go as Tel and ID in a GET query.
	 */
	final void updatePhone(String phone) {
		RequestParams params = new RequestParams();
		params.put("Tel", phone);
		params.put("ID", PrefsUtil.getString(this, "userID"));
		Log.i("提交新的手机后", "http://test.shop.example/UpMemberTel.aspx?" + params.toString());		
		httpClient.get("http://test.shop.example/UpMemberTel.aspx?" + params.toString(), new TelephoneModifyHandler(this));
	}

	/**
	 * Used for both steps: onClick passes an empty code when asking for a code and the typed code
	 * on submit.
	 */
	private void requestSmsCode(String phone, final String code) {   
		RequestParams params = new RequestParams();
		params.put("Tel", phone);
		params.put("yanzheng", code);
		Log.i("获取验证码", "dizhi  http://test.shop.example/TelDuanXin.aspx?" + params.toString());
		httpClient.get("http://test.shop.example/TelDuanXin.aspx?" + params.toString(), new VerifyCodeHandler(this, phone));
	}

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		phoneEdit = (EditText) findViewById(R.id.ed_telephone);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("修改手机号");
		sendCodeButton = (Button) findViewById(R.id.send_telephone);
		submitButton = (Button) findViewById(R.id.btn_sub);
		codeEdit = (EditText) findViewById(R.id.edit_yanz);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_telephone:
			// trim() never returns null, so only PrefsUtil.isValidPhone rejects input here.
			String phone = phoneEdit.getText().toString().trim();
			if (phone == null || !PrefsUtil.isValidPhone(phone)) {
				showToast("请输入有效的手机号码！");
				return;
			}																		
			requestSmsCode(phone, "");
			// Each tap starts a new thread and stores it in countdownThread, which is the one
			// onDestroy interrupts.
			countdownThread =  new TelephoneCountdownThread(this);
			countdownThread.start();
			break;
		case R.id.btn_sub:
			phone = phoneEdit.getText().toString().trim();
			if (phone == null || !PrefsUtil.isValidPhone(phone)) {
				showToast("请输入有效的手机号码！");
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (code == null || code.length() <= 0) {
				showToast("请输入验证码！");
				return;
			}

			// Submit reuses requestSmsCode, this time with the typed code.
			requestSmsCode(phone, code);
			break;
		case R.id.first_page:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acitiviyt_telephone);
		// Created before super.onCreate, so it exists for anything started from there.
		httpClient = new AsyncHttpClient();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Null only when the send-code button was never tapped.
		if (countdownThread != null)
		countdownThread.interrupt();
		super.onDestroy();
	}

}
