/*
 * Shows nearby-shop search results for SouSActivity. onSuccess empties activity.results, turns
 * each "ShopList" entry into a BannerItem carrying the shop's distance from the activity's stored
 * longitude and latitude, and hands the list to the activity's adapter, creating it on first use.
 * Loading is shown in onStart, a parse error shows a format toast, and the loading view is hidden
 * after every outcome.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopSearchHandler extends AsyncHttpResponseHandler {
    final SouSActivity activity;

    ShopSearchHandler(SouSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("搜索结果", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("ShopList");
            if (array != null && array.length() > 0) {
                if (activity.results == null) {
                    activity.results = new LinkedList<BannerItem>();
                }
                // removeAll with the list itself empties it, so each search replaces the previous
                // results instead of adding to them.
                activity.results.removeAll(activity.results);
                for (int i = 0; i < array.length(); i++) {

                    JSONObject shop = array.getJSONObject(i);
                    // MID is read as an int and widened to long for the BannerItem id.
                    long id = shop.getInt("MID");

                    String name = shop.getString("ShopName");
                    String address = shop.getString("ContactAddress");
                    String url = activity.imageBaseUrl
                            + shop.getString("ShopPic");
                    String score = shop.getString("Evaluation");
                    // Empty fields get numeric defaults so Double.valueOf does not throw
                    // NumberFormatException; a score such as "4.5" fills whole stars.
                    if (score.equals("")) {
                        score = "0";
                    }

                    String longitude = shop.getString("Logitude");
                    if (longitude.equals("")) {
                        longitude = "0.0";
                    }
                    String latitude = shop.getString("Latitude");
                    if (latitude.equals("")) {
                        latitude = "0.0";
                    }
                    // Coordinates are parsed after the empty checks above, so a shop with both
                    // fields empty is placed at 0.0, 0.0 and its distance is measured to that
                    // point.
                    double shopLatitude = Double.valueOf(latitude);
                    double shopLongitude = Double.valueOf(longitude);
                    // getDistance takes longitude before latitude for both points. The result is
                    // divided by 1000 below, so it is treated as metres.
                    double distance = PrefsUtil.getDistance(activity.longitude,
                            activity.latitude, shopLongitude, shopLatitude);
                    // Formats kilometres with two decimals: for example, 1534.7 metres becomes
                    // "1.53" and the label "1.53千米".
                    String kilometers = new DecimalFormat("0.00").format(distance
                            / 1000);
                    Log.i("长度", String.valueOf(distance));
                    activity.results.add(new BannerItem(id, name, url, kilometers
                            + "千米", address, Double.valueOf(score).intValue()));

                }
                if (activity.results.size() > 0) {
                    // The adapter is kept across searches, and only its items are replaced.
                    if (activity.adapter == null) {
                        activity.adapter = new ChildClassAdapter(activity);
                    }
                    activity.adapter.setItems(activity.results);
                    activity.listView.setAdapter(activity.adapter);
                }

            } else {
                activity.showToast("没有相关数据！");
            }

        } catch (JSONException e) {
            activity.hideLoading(activity.loadingView);
            activity.showToast("数据格式错误！");
            e.printStackTrace();
        }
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
