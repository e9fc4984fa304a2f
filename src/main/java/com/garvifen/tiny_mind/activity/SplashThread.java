/*
 * Thread for LoadingActivity that sleeps three seconds, then starts MainActivity and finishes the
 * loading screen. An interrupt during the sleep skips both steps.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;

class SplashThread extends Thread {
	
	final LoadingActivity activity;
	
	
	SplashThread(LoadingActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
	public void run() {
		
		try {
			sleep(3000);
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
}
