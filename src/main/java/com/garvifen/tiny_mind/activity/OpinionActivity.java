/*
 * Collects feedback text and an optional contact value, then sends them with the stored user ID as
 * query parameters of a GET request. OpinionSubmitHandler receives the reply. The back button
 * closes the screen.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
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
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private EditText contentEdit;
	private EditText emailEdit;
	private TextView titleView;
	private Button submitButton;

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("意见反馈");
		contentEdit = (EditText) findViewById(R.id.edit_content);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		submitButton = (Button) findViewById(R.id.btn_opinion);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.btn_opinion:
			String content = contentEdit.getText().toString().trim();
			// An empty or whitespace-only entry, for example "   " trimmed to "", shows a toast
			// here and sends no request.
			if (content == null || content.length() <= 0) {
				showToast("请填写您的建议或意见！");
				return;
			}
			// The contact field is not checked, so an empty value is still sent as Contact.
			final String email = emailEdit.getText().toString().trim();
			// A new client is made for each submission, so every tap that passes the check sends
			// its own request.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("Contents", content);
			params.put("Contact", email);
			// MID is read from preferences under the userID key.
			params.put("MID", PrefsUtil.getString(this, "userID"));
			// The URL is built by appending params.toString() after the "?", and that exact string
			// is logged before the request is sent.
			Log.i("OpinionActivity", "http://test.shop.example/AddFeedback.aspx?" + params.toString());
			client.get("http://test.shop.example/AddFeedback.aspx?" + params.toString(), new OpinionSubmitHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views looked up from the base class's
		// onCreate already exist.
		setContentView(R.layout.activity_opinion);
		super.onCreate(savedInstanceState);

	}
}
