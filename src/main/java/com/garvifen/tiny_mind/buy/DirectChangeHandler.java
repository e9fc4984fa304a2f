/*
 * Handles the direct-exchange response for City_xiangActivity in the same shape as the add-to-cart
 * handler. A progress dialog opens on start, a toast is chosen from each DirectChanges entry's
 * Count, and the dialog closes on success or failure.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直兑结果处理
 */
class DirectChangeHandler extends AsyncHttpResponseHandler {

    private final City_xiangActivity activity;

    DirectChangeHandler(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress("请稍后····");
    }

    @Override
    public void onSuccess(String result) {
        Log.i("", result);
        try {
            JSONArray array = new JSONObject(result).getJSONArray("DirectChanges");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    String count = entry.getString("Count");
                    // Count "2" gets the not-enough-coins toast; "0" and "1" have their own
                    // toasts, and any other value shows none.
                    if (count.equals("0")) {
                        activity.showToast("");
                    } else if (count.equals("2")) {
                        activity.showToast("您的多币不足！");
                    } else if (count.equals("1")) {
                        activity.showToast("");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a parse error too, so the dialog is closed either way.
        activity.dismissProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.dismissProgress();
        super.onFailure(error, content);
    }
}
