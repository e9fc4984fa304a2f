/*
 * Drives the detail request of City_xiangActivity. The activity's loading view is shown on start,
 * the raw response is handed to parseDetail, and the loading view is hidden on both success and
 * failure.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;

/**
 * 详情数据响应处理器
 */
class DetailResponseHandler extends AsyncHttpResponseHandler {

    private final City_xiangActivity activity;

    DetailResponseHandler(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String result) {
        Log.i("", result);
        try {
            activity.parseDetail(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the catch so a JSONException from parseDetail still removes the loading
        // view.
        activity.hideLoading(activity.loadingView);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
