/*
 * Load-more click handler for the shop list: each click grows the activity's page size by 20, say
 * from 20 to 40, and then re-requests the shop list.
 */
package com.garvifen.tiny_mind.buy;

import android.view.View;

class CateBuyLoadMoreListener implements View.OnClickListener {
    final CateBuyActivity activity;

    CateBuyLoadMoreListener(CateBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageSize = 20 + activity.pageSize;
        this.activity.requestShopList();
    }
}
