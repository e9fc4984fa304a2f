/*
 * Changes the user's password. The typed old password is checked against the stored one through
 * PrefsUtil, the new password must be typed twice identically, and then it is POSTed with the
 * stored user ID. PasswordChangeHandler receives the reply. Views and listeners are set up by
 * setupViews after setContentView in onCreate, so the three init methods stay empty.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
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
 * 修改密码
 */
public class PasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button submitButton;
	private ImageButton backButton;
	private EditText oldPwdEdit;
	EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private TextView titleView;

	/**
	 * Needs the layout already set; it finds the views and routes both buttons to this activity's
	 * onClick.
	 */
	private void setupViews() {
		submitButton = (Button) findViewById(R.id.btn_sumbit);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("修改密码");
		oldPwdEdit = (EditText) findViewById(R.id.edit_pass);
		newPwdEdit = (EditText) findViewById(R.id.edit_pass1);
		confirmPwdEdit = (EditText) findViewById(R.id.edit_pass2);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {		
	}

	@Override
	public void initData() {		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sumbit:
			String oldPwd = oldPwdEdit.getText().toString().trim();
			// checkPassword compares the typed value with the stored one; an empty old entry fails
			// the length test, so it is also reported as incorrect.
			if (PrefsUtil.checkPassword(oldPwd, PrefsUtil.getString(this, "password")) && oldPwd.length() > 0) {
				String newPwd = newPwdEdit.getText().toString().trim();
				// The checks run in order: old password, new password, repeated password. Each
				// failure shows one toast and sends nothing.
				if (newPwd != null && newPwd.length() > 0) {
					String confirmPwd = confirmPwdEdit.getText().toString()
							.trim();
					if (confirmPwd != null && confirmPwd.length() > 0) {
						// Example: a new password of "abc" and a repeat of "abd" shows the
						// mismatch toast and returns before any request is made.
						if (!confirmPwd.equals(newPwd)) {
							PrefsUtil.showToast(this, "您两次输入的密码不一致！");
							return;
						}						

						final AsyncHttpClient client = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.put("Password", newPwd);
						params.put("ID", PrefsUtil.getString(this, "userID"));
						// Only the new password and the user ID are posted; the old password is
						// not sent.
						client.post("http://test.shop.example/UpMemberPwd.aspx?", params, new PasswordChangeHandler(this));
					} else
						PrefsUtil.showToast(this, "请重复输入新密码！");
				} else
					PrefsUtil.showToast(this, "请输入新密码！");
			} else {
				PrefsUtil.showToast(this, "您输入的旧密码不正确！");
			}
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
		// super.onCreate runs first here, and setupViews must come after setContentView, because
		// before that findViewById returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		setupViews();
	}
}
