/*
 * Each click adds 10 to GamesMenuActivity.pageNum and reloads the list, so 10 becomes 20.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

class PageNextClickListener implements View.OnClickListener {
	
	
	final GamesMenuActivity activity;

	PageNextClickListener(GamesMenuActivity activity) {
		super();
		this.activity = activity;
		
	}



	@Override
	public void onClick(View v) {
		activity.pageNum += 10;
		activity.loadVideoList();
	}



}
