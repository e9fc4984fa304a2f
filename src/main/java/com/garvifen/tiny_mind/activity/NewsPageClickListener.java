/*
 * Loads more news on a click. With useMaiServer it grows pageSize by 10, otherwise it advances
 * pageIndex, and then it calls initData to fetch again.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

class NewsPageClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsPageClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.useMaiServer) {
            activity.pageSize = activity.pageSize + 10;
        } else {
            activity.pageIndex++;
        }
        activity.initData();
    }
}
