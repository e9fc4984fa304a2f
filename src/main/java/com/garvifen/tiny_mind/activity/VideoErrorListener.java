/*
 * Error listener for InternetVideo's player that shows a bad-address toast and dismisses the
 * activity's progress dialog.
 */
package com.garvifen.tiny_mind.activity;

import android.media.MediaPlayer;

import com.garvifen.tiny_mind.util.PrefsUtil;

class  VideoErrorListener implements MediaPlayer.OnErrorListener {
	final InternetVideo activity;
	
	
	VideoErrorListener(InternetVideo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		PrefsUtil.showToast(activity, "错误的视频地址!");
		activity.progressDialog.dismiss();
		// Returning false tells MediaPlayer the error was not handled, so the completion listener
		// is called next.
		return false;
	}


}
