/*
 * Network callback for CateX_Activity's shop-detail request. It shows the screen's loading view
 * when the request starts and passes the reply body to parseShopDetail on success. On failure it
 * shows a toast and hides the loading view itself.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

class ShopDetailCallback extends AsyncHttpResponseHandler {
    final CateX_Activity activity;

    ShopDetailCallback(CateX_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        // parseShopDetail fills the views and hides the loading view.
        activity.parseShopDetail(content);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
