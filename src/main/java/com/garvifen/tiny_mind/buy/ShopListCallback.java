/*
 * Handles the shop list response for the category buy screen, turning each ShopList entry into a
 * BannerItem that carries the shop's distance from the activity's stored longitude and latitude.
 * The activity's itemList is cleared and refilled on each success, and its adapter is created once
 * and reused. The loading view is shown on start and hidden on every outcome, while an empty
 * array, malformed JSON or a network failure also produces a toast.
 */
package com.garvifen.tiny_mind.buy;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopListCallback extends AsyncHttpResponseHandler {
    final CateBuyActivity activity;

    ShopListCallback(CateBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray shops = new JSONObject(response).getJSONArray("ShopList");
            if (shops != null && shops.length() > 0) {
                if (activity.itemList == null)
                    activity.itemList = new LinkedList();
                // Removing the list from itself empties it before the new shops are added.
                activity.itemList.removeAll(this.activity.itemList);
                int i = 0;
                while (true) {
                    if (i >= shops.length()) {
                        if (activity.itemList.size() > 0) {
                            if (activity.adapter == null)
                                activity.adapter = new ChildClassAdapter(this.activity);
                            activity.adapter.setItems(this.activity.itemList);
                            activity.listView.setAdapter(this.activity.adapter);
                        }
                        break;
                    }
                    JSONObject shop = shops.getJSONObject(i);
                    // MID is read as an int and widened to long for the BannerItem ID.
                    long shopId = shop.getInt("MID");
                    String shopName = shop.getString("ShopName");
                    String address = shop.getString("ContactAddress");
                    String imageUrl = "http://admin.store.example/IMG/" + shop.getString("ShopPic");
                    String evaluation = shop.getString("Evaluation");
                    // A blank evaluation, longitude or latitude falls back to zero, so the numeric
                    // conversions below do not fail on it.
                    if (evaluation.equals(""))
                        evaluation = "0";
                    String longitude = shop.getString("Logitude");
                    if (longitude.equals(""))
                        longitude = "0.0";
                    String latitude = shop.getString("Latitude");
                    if (latitude.equals(""))
                        latitude = "0.0";
                    // The activity's own position is passed first, then the shop's; a shop with
                    // blank coordinates is measured against 0.0, 0.0.
                    double distance = PrefsUtil.getDistance(this.activity.longitude, this.activity.latitude, Double.valueOf(longitude), Double.valueOf(latitude));
                    DecimalFormat format = new DecimalFormat("0.00");
                    // The distance is divided by 1000 and formatted to two decimals for the
                    // kilometre label, so 1534.7 becomes "1.53".
                    String kilometers = format.format(distance / 1000.0D);
                    // Evaluation is parsed as a double and truncated to an int, so "4.5" gives 4.
                    activity.itemList.add(new BannerItem(shopId, shopName, imageUrl, kilometers + "千米", address, Double.valueOf(evaluation).intValue()));
                    i++;
                }
            } else {
                this.activity.showToast("没有相关数据···");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the existing adapter, if there is one, is refreshed and an error
            // toast is shown before the loading view is hidden.
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
            this.activity.showToast("数据格式错误！");
        }
        this.activity.hideLoading(this.activity.loadingView);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.activity.showToast("网络连接失败!");
        this.activity.hideLoading(this.activity.loadingView);
        super.onFailure(error, content);
    }
}
