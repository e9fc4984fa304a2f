// Stands in for Baidu's navigation launcher (com.baidu.mapapi.navi.BaiduMapNavigation): hands the
// route to the installed maps app, or throws when that app is not installed.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapNavigation {
	static final String MAP_PACKAGE = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviPara para, Activity activity) throws BaiduMapAppNotSupportNaviException {
		try {
			activity.getPackageManager().getPackageInfo(MAP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException(MAP_PACKAGE + " is not installed");
		}
		String end = degrees(para.endPoint);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + end + "?saddr=" + degrees(para.startPoint) + "&daddr=" + end));
		intent.setPackage(MAP_PACKAGE);
		activity.startActivity(intent);
	}

	private static String degrees(GeoPoint point) {
		return point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6;
	}
}
