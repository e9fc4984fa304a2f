/*
 * Static information screen that sets its title and closes itself through ShowCloseListener when
 * the back button is tapped. It extends Activity directly, so all of its setup happens in onCreate
 * after the layout is set.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;

/**
 * 活动说明界面
 */
public class ShowActivity extends Activity {

	private TextView titleView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show);
		super.onCreate(savedInstanceState);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("活动说明");
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		backButton.setOnClickListener(new ShowCloseListener(this));
	}
}
