/*
 * More screen. Its buttons open the about, help, feedback and activity-info screens, and the
 * update button sends one request to Version.aspx whose reply goes to UpdateCheckHandler along
 * with this activity. getVersionCode reads the installed package's versionCode and is
 * package-private so other classes in the package can call it.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;

/**
 * 更多：关于、帮助、意见反馈、活动说明、检查更新
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private Button aboutButton, helpButton, opinionButton, showButton, updateButton;

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("更多");
		aboutButton = (Button) findViewById(R.id.more_about);
		helpButton = (Button) findViewById(R.id.more_help);
		opinionButton = (Button) findViewById(R.id.more_opinion);
		showButton = (Button) findViewById(R.id.more_show);
		updateButton = (Button) findViewById(R.id.more_update);
	}

	/**
	 * Nothing is loaded on entry; the only request this screen sends comes from the update button.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		opinionButton.setOnClickListener(this);
		showButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

	int getVersionCode() {
		try {
			// Asks the PackageManager for this app's own package info, with no flags.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to 0 when the package lookup fails, after logging the stack trace.
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.more_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.more_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.more_opinion:
			startActivity(new Intent(this, OpinionActivity.class));
			break;
		case R.id.more_show:
			startActivity(new Intent(this, ShowActivity.class));
			break;
		case R.id.more_update:
			// A new client is made on each tap, so repeated taps send repeated requests.
			new AsyncHttpClient().get("http://appserver.example/Version.aspx", new UpdateCheckHandler(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, as in the other screens here.
		setContentView(R.layout.activity_more);
		super.onCreate(savedInstanceState);
	}
}
