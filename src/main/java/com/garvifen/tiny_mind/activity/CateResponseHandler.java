/*
 * Handles the shop list reply for CateActivity. It shows the loading view on start, parses each
 * shop into a row on the activity's shopItems list, and binds that list to the activity's ListView
 * through one ChildClassAdapter that is created once and then reused. The handler reads the
 * activity's page, lng and lat, so those must be set before the request is sent. The loading view
 * is hidden on success, on a JSON error and on failure.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns "ShopList" into BannerItem rows. Page 1 replaces the list, later pages append to it. The
 * distance is written as "2.50 千米", the form CateActivity's distance sort parses.
 */
class CateResponseHandler extends AsyncHttpResponseHandler {
    final CateActivity activity;

    CateResponseHandler(CateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONArray shops = new JSONObject(content).getJSONArray("ShopList");
            // An empty array leaves shopItems untouched, even on page 1, and only shows a toast.
            if (shops != null && shops.length() > 0) {
                if (activity.shopItems == null)
                    activity.shopItems = new LinkedList();
                // removeAll on the list itself empties it, so page 1 starts fresh while later
                // pages keep the earlier rows.
                if (activity.page == 1)
                    activity.shopItems.removeAll(activity.shopItems);
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shop = shops.getJSONObject(i);
                    long shopId = shop.getInt("MID");
                    String shopName = shop.getString("ShopName");
                    String address = shop.getString("ContactAddress");
                    String imageUrl = "http://test.shop.example/Img/" + shop.getString("ShopPic");
                    String evaluation = shop.getString("Evaluation");
                    // Empty Evaluation, Logitude and Latitude values are replaced so that the
                    // numeric parses below do not throw on them.
                    if (evaluation.equals(""))
                        evaluation = "0";
                    String longitude = shop.getString("Logitude");
                    if (longitude.equals(""))
                        longitude = "0.0";
                    String latitude = shop.getString("Latitude");
                    if (latitude.equals(""))
                        latitude = "0.0";
                    double distance = PrefsUtil.getDistance(activity.lng, activity.lat, Double.valueOf(longitude), Double.valueOf(latitude));
                    // The distance is divided by 1000 and formatted with two decimals, e.g. 2499.0
                    // becomes "2.50".
                    String kilometers = new DecimalFormat("0.00").format(distance / 1000.0D);
                    // Evaluation may be fractional; intValue drops the fraction, so 4.7 becomes 4.
                    activity.shopItems.add(new BannerItem(shopId, shopName, imageUrl, kilometers + " 千米", address, Double.valueOf(evaluation).intValue()));
                }
                if (activity.adapter == null)
                    activity.adapter = new ChildClassAdapter(activity);
                activity.adapter.setItems(activity.shopItems);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.showToast("没有相关数据···");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after both the parsed path and the JSONException path, so the loading view is
        // hidden either way.
        activity.hideLoading(activity.loadingView);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
