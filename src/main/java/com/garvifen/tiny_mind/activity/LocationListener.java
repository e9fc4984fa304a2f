/*
 * Receives location fixes from the Baidu location SDK and copies latitude, longitude and direction
 * into LoadingActivity.locationData. It then saves latitude, longitude and city as strings in
 * preferences under "lat", "log" and "city". POI callbacks are ignored.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * 定位相关
 */
public class LocationListener implements BDLocationListener {

    final LoadingActivity activity;


    public LocationListener(LoadingActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        //Receive Location

        if (location != null) {

            activity.locationData.latitude = location.getLatitude();
            activity.locationData.longitude = location.getLongitude();
            Log.i("MyLocationListenner", "" + location.getCity());
            // Accuracy is always written as 0 instead of being taken from the fix.
            activity.locationData.accuracy = 0;
            activity.locationData.direction = location.getDerect();
            // 更新定位数据
            PrefsUtil.saveString(activity, "lat", location.getLatitude() + "");
            PrefsUtil.saveString(activity, "log", location.getLongitude() + "");
            PrefsUtil.saveString(activity, "city", location.getCity());
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }

}
