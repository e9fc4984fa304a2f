/*
 * Runnable that loads a bitmap from a BitmapSource on a worker thread and posts it to its
 * ImageLoadCallback unless cancel() came first. setCallback must be called before run, or no
 * result is delivered.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 在线程池中加载图片，完成后交给回调（未被取消时）
 */
public class ImageLoadTask implements Runnable {

	private Context context;

	private BitmapSource source;

	private ImageLoadCallback callback;

	/**
	 * volatile so that a cancel() from another thread is seen by the worker.
	 */
	private volatile boolean cancelled = false;

	public ImageLoadTask(Context context, BitmapSource source) {
		this.context = context;
		this.source = source;
	}

	public void setCallback(ImageLoadCallback callback) {
		this.callback = callback;
	}

	public void cancel() {
		cancelled = true;
	}

	public void run() {
		Bitmap bitmap = source.loadBitmap(context);
		// Cancelling only stops delivery; the load itself still runs to the end.
		if (!cancelled && callback != null) {
			callback.sendMessage(callback.obtainMessage(0, bitmap));
		}
		// Drops the context reference once the task is done.
		context = null;
	}
}
