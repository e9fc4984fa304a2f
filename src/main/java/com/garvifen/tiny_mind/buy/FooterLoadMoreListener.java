/*
 * Load-more click on the city product list: it grows the page size by 5, for example from 20 to
 * 25, and re-runs the query that produced the list.
 */
package com.garvifen.tiny_mind.buy;

import android.view.View;

class FooterLoadMoreListener implements View.OnClickListener {
    final CityActivity activity;

    FooterLoadMoreListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageSize = 5 + activity.pageSize;
        // Sort keys "1" and "2" go through the sort query; any other key reloads the current
        // category with the new page size and sortKey.
        if (activity.currentSortKey.equals("1") || this.activity.currentSortKey.equals("2")) {
            this.activity.sortProducts(this.activity.currentSortKey);
        } else
            this.activity.loadProductsByClass(this.activity.categoryId + "", this.activity.pageSize, this.activity.sortKey);
    }
}
