/*
 * My-info screen. On entry it asks MemberInfo.aspx for the member whose ID is stored under userID,
 * and UserInfoHandler receives this activity, whose loading view and text views are
 * package-private. Its buttons open the edit screens: AmendActivity with tag 0 from the name
 * button or tag 1 from the email button, plus separate password and phone screens. Coming back to
 * this screen through onRestart sends the same request again, so edits made elsewhere show up.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * 我的信息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private Button nameButton, emailButton, passwordButton, phoneButton;
	View loadingView;
	TextView userNameText, balanceText, givenText, emailText, phoneText;

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的信息");
		loadingView = findViewById(R.id.loading);
		userNameText = (TextView) findViewById(R.id.text_username);
		balanceText = (TextView) findViewById(R.id.text_balance);
		givenText = (TextView) findViewById(R.id.text_given);
		emailText = (TextView) findViewById(R.id.text_email);
		phoneText = (TextView) findViewById(R.id.text_phone);
		nameButton = (Button) findViewById(R.id.btn_amend_name);
		emailButton = (Button) findViewById(R.id.btn_amend_email);
		passwordButton = (Button) findViewById(R.id.btn_password);
		phoneButton = (Button) findViewById(R.id.btn_telephone);
	}

	@Override
	public void initData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ID", PrefsUtil.getString(this, "userID"));
		// A fresh client is made on each call, since initData also runs on every restart.
		client.get("http://test.shop.example/MemberInfo.aspx?" + params.toString(), new UserInfoHandler(this));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.btn_amend_name:
			intent = new Intent(this, AmendActivity.class);
			// Both amend buttons open the same AmendActivity and differ only in the tag extra: 0
			// here and 1 for email.
			intent.putExtra("tag", 0);
			startActivity(intent);
			break;
		case R.id.btn_amend_email:
			intent = new Intent(this, AmendActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);
			break;
		case R.id.btn_password:
			startActivity(new Intent(this, PasswordActivity.class));
			break;
		case R.id.btn_telephone:
			startActivity(new Intent(this, TelephoneActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(R.layout.activity_my_message);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from an edit: the member is asked for again
		initData();
	}
}
