/*
 * Delivery address screen. On entry it asks MemberAddr.aspx for the saved address of the user
 * whose ID is stored in preferences under userID. AddressLoadHandler gets this activity, whose
 * loadingView and edit fields are package-private. The submit button sends the edited fields to
 * UpMemberAddr.aspx, and the reply goes to AddressSaveHandler.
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
 * 收货地址
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private Button submitButton;
	/**
	 * Created in initData and reused by the submit click, so initData must run before the button
	 * can be used.
	 */
	private AsyncHttpClient client;
	View loadingView;
	EditText provinceText, cityText, nameText, phoneText, addressDetailText;

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("收货地址");
		loadingView = findViewById(R.id.loading);
		provinceText = (EditText) findViewById(R.id.edit_province);
		cityText = (EditText) findViewById(R.id.edit_city);
		nameText = (EditText) findViewById(R.id.edit_name);
		phoneText = (EditText) findViewById(R.id.edit_phone);
		addressDetailText = (EditText) findViewById(R.id.edit_address);
		submitButton = (Button) findViewById(R.id.btn_address);
	}

	@Override
	public void initData() {
		client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ID", PrefsUtil.getString(this, "userID"));
		client.get("http://test.shop.example/MemberAddr.aspx?" + params.toString(), new AddressLoadHandler(this));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.btn_address:
			RequestParams params = new RequestParams();
			params.put("ID", PrefsUtil.getString(this, "userID"));
			// Each field is trimmed, so leading and trailing spaces are not sent.
			params.put("MemberName", nameText.getText().toString().trim());
			params.put("Phone", phoneText.getText().toString().trim());
			// Province and city are joined with 省 and 市 appended, e.g. 广东 and 广州 give 广东省广州市;
			// empty inputs still send 省市.
			params.put("Addr", provinceText.getText().toString().trim() + "省"
					+ cityText.getText().toString().trim() + "市");
			params.put("AddrDetail", addressDetailText.getText().toString().trim());
			// The fields are sent as query parameters of a GET request built from
			// params.toString().
			client.get("http://test.shop.example/UpMemberAddr.aspx?" + params.toString(), new AddressSaveHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_address);
		super.onCreate(savedInstanceState);
	}
}
