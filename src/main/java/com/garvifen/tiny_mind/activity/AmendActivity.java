/*
 * Lets the user edit one profile field, chosen by the intent's "tag" extra: 0 edits the user name,
 * 1 the email, and any other value leaves the labels and input unset and makes commit send
 * nothing. initView fills the input from the stored preference value. The commit click checks the
 * trimmed text and sends a GET to the matching endpoint, and AmendResponseHandler handles the
 * reply.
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

public class AmendActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private TextView titleView;
	private Button commitButton;
	private TextView nameLabel;
	private EditText contentInput;
	
	/**
	 * client and params are created on first use and then reused for every later commit on this
	 * screen.
	 */
	AsyncHttpClient client;
	RequestParams params;
	int mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_amend);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mode = getIntent().getIntExtra("tag", 0);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		nameLabel = (TextView) findViewById(R.id.text_name);
		contentInput = (EditText) findViewById(R.id.edit_content);
		switch (mode) {
		case 0:
			titleView.setText("修改用户名");
			nameLabel.setText("用户名");
			contentInput.setText(PrefsUtil.getString(this, "userName"));
			break;
		case 1:
			titleView.setText("更换邮箱");
			nameLabel.setText("更换邮箱");
			contentInput.setText(PrefsUtil.getString(this, "userEmail"));
			break;
		default:
			break;
		}
		commitButton = (Button) findViewById(R.id.btn_commit);
	}
	
	/**
	 * Builds the URL by appending params.toString() directly after the base address and endpoint.
	 * Callers pass endpoint names ending in '?', so the parameters land in the query string; for
	 * example "UpMemberName.aspx?" is followed by the ID and UserName pairs.
	 */
	public void sendRequest(String url, RequestParams params) {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		
		Log.i("AmendActivity", "http://test.api.example/"+url+params.toString());
		client.get("http://test.api.example/"+url + params.toString(), new AmendResponseHandler(this));

	}

	@Override
	public void initListener() {
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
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
		case R.id.btn_commit:
			if (params == null) {
				params = new RequestParams();
			}
			String content = contentInput.getText().toString().trim();
			if (content == null || content.length() <= 0) {
				showToast("请输入内容！");
			}else {
				// The stored user ID is put on every commit. Because params is shared, it stays
				// set after a rejected email for the next try.
				params.put("ID", PrefsUtil.getString(this, "userID"));
				switch (mode) {
				case 0:
					params.put("UserName", content);
					sendRequest("UpMemberName.aspx?", params);
					break;
				case 1:
					// An address that fails PrefsUtil.isEmail is not sent; the user only sees a
					// toast and can edit and commit again.
					if (PrefsUtil.isEmail(content)) {
						params.put("Email", content);
						sendRequest("UpMemberEmail.aspx?", params);
					}else {
						showToast("邮箱地址不合法！");
					}
					break;
				default:
					break;
				}
			}
			
			break;
		default:
			break;
		}
	}
}
