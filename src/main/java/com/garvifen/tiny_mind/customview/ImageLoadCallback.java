/*
 * Handler bound to the main looper. It receives a bitmap from ImageLoadTask and shows it on a
 * SmartImageView, or shows the error image when the result is null.
 */
package com.garvifen.tiny_mind.customview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程把加载结果显示到 SmartImageView 上
 */
public class ImageLoadCallback extends Handler {

	private SmartImageView view;

	private Integer errorImage;

	public ImageLoadCallback(SmartImageView view, Integer errorImage) {
		// The main looper makes setImageBitmap run on the UI thread even when the message comes
		// from a worker thread.
		super(Looper.getMainLooper());
		this.view = view;
		this.errorImage = errorImage;
	}

	@Override
	public void handleMessage(Message msg) {
		onComplete((Bitmap) msg.obj);
	}

	public void onComplete(Bitmap bitmap) {
		// A null bitmap with no error image leaves the view unchanged.
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (errorImage != null) {
			view.setImageResource(errorImage.intValue());
		}
	}
}
