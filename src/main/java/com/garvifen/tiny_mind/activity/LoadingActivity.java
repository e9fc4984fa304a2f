/*
 * Splash screen that sets up the Baidu map manager and starts a location client with GPS on,
 * address results, bd09ll coordinates and a scan span of 100. SplashThread is started right after,
 * so the splash flow runs while location updates arrive at locationListener.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.garvifen.com.tiny_mind.R;

public class LoadingActivity extends Activity {
	LocationClient locationClient;
	BMapManager mapManager = null;
	LocationData locationData = null;
	/**
	 * Built during field initialization with this activity, so it exists before onCreate registers
	 * it.
	 */
	public LocationListener locationListener = new LocationListener(this);

	/**
	 * Creates the manager only once; later calls keep the existing instance.
	 */
	public void initMapManager() {
		if (mapManager == null) {
			mapManager = new BMapManager(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		initMapManager();
		locationClient = new LocationClient(this);
		locationData = new LocationData();
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(100);
		locationClient.setLocOption(option);
		locationClient.start();
		// Started after locationClient.start, so both run concurrently.
		new SplashThread(this).start();
	}

	

}
