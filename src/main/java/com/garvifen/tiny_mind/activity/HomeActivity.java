/*
 * Main tab screen in which five radio buttons swap the fragment held in home_container. Login
 * state is re-read from the "login" preference on each onResume, and two tabs open LoginActivity
 * instead of their fragment while it is false. The scan tab always opens MipcaActivityCapture.
 * Tabs that launch another activity are cleared afterwards through uncheck, so the same tab fires
 * again on return. onCreate shows CateFragment before any tab is touched.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.util.PrefsUtil;
import com.garvifen.tiny_mind.fragment.CarFragment;
import com.garvifen.tiny_mind.fragment.CateFragment;
import com.garvifen.tiny_mind.fragment.CityFragment;
import com.garvifen.tiny_mind.fragment.HuiFragment;

public class HomeActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {
	private RadioButton huiRadio, shangRadio, saoRadio, carRadio, cityRadio;

	private void initViews() {
		huiRadio = (RadioButton) findViewById(R.id.home_hui);
		shangRadio = (RadioButton) findViewById(R.id.home_shang);
		saoRadio = (RadioButton) findViewById(R.id.home_sao);
		carRadio = (RadioButton) findViewById(R.id.home_car);
		cityRadio = (RadioButton) findViewById(R.id.home_city);
		huiRadio.setOnCheckedChangeListener(this);
		shangRadio.setOnCheckedChangeListener(this);
		saoRadio.setOnCheckedChangeListener(this);
		carRadio.setOnCheckedChangeListener(this);
		cityRadio.setOnCheckedChangeListener(this);
	}

	/**
	 * Set in every onResume; only the exact string "1" counts as logged in.
	 */
	private boolean loggedIn = false;

	/**
	 * replace removes whatever fragment home_container holds, so only one tab's fragment is
	 * attached at a time; commit schedules the change rather than applying it at once.
	 */
	public void showFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.home_container, fragment, tag);
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback with false for the button losing its
		// check is ignored.
		if (isChecked) {
			Intent intent;
			switch (buttonView.getId()) {
			case R.id.home_hui:
				if (loggedIn) {
					showFragment(new HuiFragment(), "DuoHui_Fragment");
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					uncheck(buttonView);
				}
				break;
			case R.id.home_shang:
				showFragment(new CateFragment(), "DuoShang_Fragment");
				break;
			case R.id.home_sao:
				intent = new Intent(this, MipcaActivityCapture.class);
				startActivity(intent);
				uncheck(buttonView);
				break;
			case R.id.home_car:
				if (loggedIn) {
					showFragment(new CarFragment(), "DuoCar_Fragment");
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					uncheck(buttonView);
				}
				break;
			case R.id.home_city:
				showFragment(new CityFragment(), "DuoCity_Fragment");
				break;
			default:
				break;
			}
		}
	}

	/** 打开别的页面的标签不留选中，回来后再点仍然有效 */
	private void uncheck(final CompoundButton buttonView) {
		// The clear is posted so it runs after this check-change callback returns; the button's
		// parent must be a RadioGroup or the cast fails, and the false callback that clearCheck
		// triggers is dropped by the isChecked guard.
		buttonView.post(new Runnable() {
			public void run() {
				((RadioGroup) buttonView.getParent()).clearCheck();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		initViews();
		// The first fragment is shown directly, without going through onCheckedChanged.
		showFragment(new CateFragment(), "DuoShang_Fragment");
	}

	@Override
	protected void onResume() {
		Log.i("HomeActivity", "onResume");
		String log = PrefsUtil.getString(this, "login");
		// equals is called on the stored value, so PrefsUtil.getString must return a non-null
		// string here.
		if (log.equals("1")) {
			loggedIn = true;
		} else {
			loggedIn = false;
		}
		super.onResume();
	}

}
