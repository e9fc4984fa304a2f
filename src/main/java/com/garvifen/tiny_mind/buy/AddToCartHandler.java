/*
 * Handles the response of an add-to-cart request for City_xiangActivity. A progress dialog opens
 * when the request starts, and each entry of the returned JSON array is checked for a Count of "0"
 * or "1" to pick a toast. The dialog closes after both success and failure.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果响应 - 根据 Count 显示提示
 */
class AddToCartHandler extends AsyncHttpResponseHandler {

    private final City_xiangActivity activity;

    AddToCartHandler(City_xiangActivity activity) {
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
            JSONArray array = new JSONObject(result).getJSONArray("");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    String count = entry.getString("Count");
                    // Count values other than "0" and "1" show no toast; every entry is checked,
                    // so several entries can show several toasts.
                    if (count.equals("0")) {
                        activity.showToast("");
                    } else if (count.equals("1")) {
                        activity.showToast("");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so a JSON parse error does not leave the dialog open.
        activity.dismissProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.dismissProgress();
        super.onFailure(error, content);
    }
}
