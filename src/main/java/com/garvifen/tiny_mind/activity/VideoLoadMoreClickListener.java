/*
 * Each tap of the load-more button raises pageSize by ten and refetches the whole list, for
 * example from 10 to 20 rows. VideoListCallback then shows the result in place of the old rows.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * Loads ten more videos into VideoGame_Activity's list.
 */
class VideoLoadMoreClickListener implements View.OnClickListener {
    final VideoGame_Activity activity;

    VideoLoadMoreClickListener(VideoGame_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageSize += 10;
        activity.loadVideoList();
    }
}
