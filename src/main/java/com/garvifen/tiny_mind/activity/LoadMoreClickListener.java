package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * Loads the next page of CityActivity's product list, or of the child class picked in the popup.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final CityActivity activity;

    LoadMoreClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page is advanced before the request is sent, even if that request then fails. A
        // non-empty subClassId must parse as an integer.
        activity.currentPage++;
        if (activity.subClassId.length() > 0) {
            activity.loadProductPage(Integer.valueOf(activity.subClassId), activity.currentPage);
        } else {
            activity.loadProductList(activity.categoryId + "", activity.currentPage + "");
        }
    }
}
