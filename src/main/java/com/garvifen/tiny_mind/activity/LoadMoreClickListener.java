package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * Loads the next page of CityActivity's product list.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final CityActivity activity;

    LoadMoreClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.currentPage++;
        activity.loadProductList(activity.categoryId + "", activity.currentPage + "");
    }
}
