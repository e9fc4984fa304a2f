/*
 * Static helpers with no shared state except one private SharedPreferences file, used by both
 * getString and saveString. Passwords are kept only as "salt:digest" strings: hashPassword makes
 * one with a fresh salt, and checkPassword recomputes it from the stored salt and compares. The
 * other methods are independent checks and formatters.
 */
package com.garvifen.tiny_mind.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 偏好设置与常用工具（所有页面共用一个 SharedPreferences 文件）
 */
public class PrefsUtil {

	private static final String PREFS_NAME = "tiny_mind";

	private static final double EARTH_RADIUS = 6378137.0;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which is reported as false.
		return info != null && info.isConnected();
	}

	/** 没有该键时返回 "" */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/** 偏好里只存密码的摘要："盐:PBKDF2 摘要"，盐每次新取 */
	public static String hashPassword(String password) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// 16 random bytes become a 24-character Base64 salt with no line breaks, so the salt holds
		// no ':' and the first ':' in the result marks its end.
		return hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP));
	}

	/** 输入的密码与存下的摘要是否相符 */
	public static boolean checkPassword(String password, String stored) {
		int i = stored.indexOf(':');
		// A string with no ':', or one that starts with ':', is rejected at once; otherwise the
		// salt before the first ':' is reused and the whole stored string must match.
		return i > 0 && stored.equals(hashPassword(password, stored.substring(0, i)));
	}

	private static String hashPassword(String password, String salt) {
		try {
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 256)).getEncoded();
			return salt + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 大陆手机号：1 开头的 11 位数字 */
	public static boolean isValidPhone(String phone) {
		// Example: "12345678901" passes, while 10 or 12 digits, or a leading 2, fail.
		return phone.matches("1\\d{10}");
	}

	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 两点间的球面距离（米），经度在前 */
	public static double getDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// Haversine formula: one degree of latitude apart on the same meridian gives an angle of
		// about 0.0174533 rad, about 111319 m.
		double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return angle * EARTH_RADIUS;
	}

	/** 商户订单号：时间戳加随机数 */
	public static String createOrderNumber() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
				.format(new Date());
		// 17 timestamp digits plus 4 zero-padded random digits: a draw of 7 adds 0007, for 21
		// characters in all.
		return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}

	/** 支付结果是否成功 */
	public static boolean isSuccess(String payResult) {
		// Only the exact string status=paid counts; null gives false rather than throwing.
		return "status=paid".equals(payResult);
	}

	public static void showResult(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
