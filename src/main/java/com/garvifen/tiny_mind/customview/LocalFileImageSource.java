/*
 * Loads a Bitmap from a local file path. It checks a static BitmapCache shared by all instances
 * before decoding the file.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 加载本地图片
 */
public class LocalFileImageSource implements BitmapSource {

	/**
	 * Created lazily with the first caller's context and then shared.
	 */
	private static BitmapCache cache;

	private String path = null;

	public LocalFileImageSource(String path) {
		this.path = path;
	}

	private Bitmap decodeLocalFile(String path) {
		Bitmap bitmap = null;
		// Decodes only while external storage is mounted and the file exists; otherwise it returns
		// null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (new File(path).exists()) {
				try {
					bitmap = BitmapFactory.decodeFile(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public Bitmap loadBitmap(Context context) {
		if (cache == null)
			cache = new BitmapCache(context);

		Bitmap bitmap = null;
         // A null path returns null without touching the cache.
         if(path!=null) {
        	 
		bitmap = cache.get(path);
		if (bitmap == null) {
				bitmap = decodeLocalFile(path);
				if (bitmap != null) {
					// Only successful decodes are cached, so a missing file is tried again on each
					// load.
					cache.put(path, bitmap, null);
				}
			}
         }
			return bitmap;
		}

}
