/*
 * In-memory bitmap cache keyed by string. It holds soft references, so the system can reclaim
 * bitmaps when memory runs low, and both get and put are synchronized.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 线程安全的图片内存缓存（软引用，内存紧张时可被回收）
 */
public class BitmapCache {

	private final Map<String, SoftReference<Bitmap>> memory = new HashMap<String, SoftReference<Bitmap>>();

	public BitmapCache(Context context) {
	}

	/** 未命中时返回 null */
	public synchronized Bitmap get(String key) {
		SoftReference<Bitmap> ref = memory.get(key);
		// A reclaimed bitmap also gives null, so callers treat it as a miss and load the image
		// again.
		return ref == null ? null : ref.get();
	}

	/** 第三个参数调用方传 null，只有内存缓存，不使用 */
	public synchronized void put(String key, Bitmap bitmap, Object extra) {
		memory.put(key, new SoftReference<Bitmap>(bitmap));
	}
}
