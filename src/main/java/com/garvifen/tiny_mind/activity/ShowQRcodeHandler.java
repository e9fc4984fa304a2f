/*
 * Looks up a scanned product for ShowQRcodeActivtiy and writes its name and price into resultView.
 * onSuccess reads the "SaoYiSao" array. An empty array shows a not-found message instead, and a
 * malformed body shows a format toast. The progress dialog from onStart is dismissed after success
 * or failure.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowQRcodeHandler extends AsyncHttpResponseHandler {
    final ShowQRcodeActivtiy activity;

    ShowQRcodeHandler(ShowQRcodeActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress("加载中···");
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        // These are declared outside the loop so that the values from the final iteration are
        // still available for the text below.
        String price = null;
        String name = null;
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("SaoYiSao");
            if (array != null && array.length() > 0) {
                // only the last product in the list is shown
                for (int i = 0; i < array.length(); i++) {
                    JSONObject product = array.getJSONObject(i);

                    name = product.getString("ProductName");
                    price = product.getString("ProductPrice");
                }
                activity.resultView.setText("商品名:" + name + "\n" + "价格:" + price);
            } else {
                activity.resultView.setText("没有此商品！");
            }
        } catch (JSONException e) {

            e.printStackTrace();
            activity.showToast("数据格式错误！");
        }
        activity.dismissProgress();
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.dismissProgress();
        super.onFailure(error, content);
    }
}
