package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * Loads the next page of CateActivity's shop list, plain or sorted by rating; the rows are appended.
 */
class ShopLoadMoreClickListener implements View.OnClickListener {
    final CateActivity activity;

    ShopLoadMoreClickListener(CateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Incremented before loadShops, so the request asks for the next page and not the current
        // one.
        activity.page++;
        activity.loadShops(activity.listUrl, 0);
    }
}
