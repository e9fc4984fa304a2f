/*
 * Shows a scan result passed in the qrcode extra. With CODE 0 the text is shown as it is. With
 * CODE 1 it is looked up over HTTP and ShowQRcodeHandler receives the reply. The back button
 * closes the screen.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;

/**
 * 信息查询
 */
public class ShowQRcodeActivtiy extends BaseActivity implements View.OnClickListener {

	TextView resultView;
	private TextView titleView;
	private ImageButton backButton;

	/**
	 * The barcode is joined directly onto the query string, and a new client is built for each
	 * lookup.
	 */
	private void queryBarcode(String barcode) {
		new AsyncHttpClient().get("http://test.shop.example/SaoYiSao.aspx?TiaoXingMa=" + barcode, 
				new ShowQRcodeHandler(this));
	}

	@Override
	public void initView() {
		resultView = (TextView) findViewById(R.id.text_show);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("扫描结果");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// CODE defaults to 0, so a missing extra shows the text directly; any value other than 0
		// or 1 leaves the result view untouched.
		int tag = getIntent().getIntExtra("CODE", 0);
		String result = getIntent().getStringExtra("qrcode");
		switch (tag) {
		case 0:
			resultView.setText(result);
			break;
		case 1: 
			queryBarcode(result);
			break;
		default:
			break;
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views found from the base class's onCreate
		// already exist.
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
	}
}
