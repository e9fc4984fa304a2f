/*
 * BitmapSource that fetches an image over HTTP. It checks a cache shared by all instances first
 * and stores each successful download in it. loadBitmap blocks while downloading.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片（带内存缓存）
 */
public class UrlImageSource implements BitmapSource {

	/**
	 * Created lazily on first use and shared by every instance.
	 */
	private static BitmapCache cache;

	private String url;

	public UrlImageSource(String url) {
		this.url = url;
	}

	private static synchronized BitmapCache getCache(Context context) {
		// The class-level lock keeps two threads from creating two caches.
		if (cache == null)
			cache = new BitmapCache(context);
		return cache;
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// A 5 s connect timeout and a 10 s read timeout bound how long the caller waits.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Network and I/O errors yield null; decodeStream also returns null for data it cannot
			// decode.
			return null;
		}
	}

	public Bitmap loadBitmap(Context context) {
		if (url == null)
			return null;
		BitmapCache cache = getCache(context);
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			bitmap = download(url);
			// Nulls are not cached, so a failed URL is tried again on the next call.
			if (bitmap != null) {
				cache.put(url, bitmap, null);
			}
		}
		return bitmap;
	}
}
