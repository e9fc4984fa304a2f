/*
 * Static help screen that sets its title and a back icon, and closes itself when the back button
 * is pressed.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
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
		firstPageButton.setOnClickListener(this);
	}

	/**
	 * Every click finishes the activity, because this listener is registered only on the back
	 * button in initListener.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_state);
		super.onCreate(savedInstanceState);
	}
}
