/*
 * Plays a video full screen from the "url" intent extra, with a MediaController for the playback
 * controls. A loading dialog is shown first; the prepared, error and completion listeners each
 * receive this activity, so they can reach progressDialog.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garvifen.com.tiny_mind.R;

public class InternetVideo extends Activity {
	ProgressDialog progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("视频加载中，请稍后···");
		progressDialog.show();
		// Full-screen flags are set on the window before the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_videoview);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		// The extra must be present, since it is both logged and passed to setVideoPath.
		String url = getIntent().getStringExtra("url");
		Log.i("视频地址", url);
		videoView.setVideoPath(url);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		MediaController control = new MediaController(this);
		control.setMediaPlayer(videoView);
		videoView.setMediaController(control);
		videoView.requestFocus();
		// start is called right after the path is set; playback actually begins once the player
		// finishes preparing.
		videoView.start();
	}
	
}
