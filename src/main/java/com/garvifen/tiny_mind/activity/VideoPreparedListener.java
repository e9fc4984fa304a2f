/*
 * Prepared listener for InternetVideo's player that dismisses the activity's progress dialog once
 * the media is ready.
 */
package com.garvifen.tiny_mind.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final InternetVideo activity;
	
	
	VideoPreparedListener(InternetVideo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressDialog.dismiss();

	}
}
