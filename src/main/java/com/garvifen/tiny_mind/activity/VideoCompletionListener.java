/*
 * Completion listener for InternetVideo's player that only logs when playback ends and changes no
 * state.
 */
package com.garvifen.tiny_mind.activity;

import android.media.MediaPlayer;
import android.util.Log;

class VideoCompletionListener  implements MediaPlayer.OnCompletionListener {
	final InternetVideo activity;
	
	
	VideoCompletionListener(InternetVideo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("InternetVideo", "播放完成");
	}
}
