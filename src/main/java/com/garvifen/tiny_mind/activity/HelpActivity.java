package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;

public class HelpActivity extends BaseActivity {
	private ImageButton firstPageButton;
	private TextView titleView;

	@Override
	public void initView() {
		firstPageButton = (ImageButton) findViewById(R.id.first_page);
		firstPageButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("使用帮助");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_state);
		super.onCreate(arg0);
	}
}
