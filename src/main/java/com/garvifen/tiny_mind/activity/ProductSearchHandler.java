/*
 * Shows product search results for SouSActivity. onSuccess replaces the contents of
 * activity.results with one BannerItem per "ProductList" entry, builds a new ChildClassAdapter
 * over them with distance hidden, and sets it on the list view. siteType chooses the price label,
 * and imageBaseUrl is prefixed to each image name. Loading is shown in onStart and hidden after
 * success or failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductSearchHandler extends AsyncHttpResponseHandler {
    final SouSActivity activity;

    ProductSearchHandler(SouSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("商城搜索数据", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("ProductList");

            if (array != null && array.length() > 0) {
                if (activity.results == null) {
                    activity.results = new LinkedList<BannerItem>();
                }
                // removeAll with the list itself empties it, so each search shows only its own
                // hits. results is created on first use just above.
                activity.results.removeAll(activity.results);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject product = array.getJSONObject(i);

                    String id = product.getString("ID");
                    String productName = product.getString("ProductName");
                    String score = product.getString("ProductPengfen");
                    // An empty score becomes "0" so that Integer.valueOf does not fail on it,
                    // while a score like "4" passes through as 4.
                    if (score.equals("")) {
                        score = "0";
                    }
                    String price = null;
                    // siteType 0 puts "多币：" before ProductPrice and 1 puts "金额：" before it. Any
                    // other value leaves price null.
                    switch (activity.siteType) {
                        case 0:
                            price = "多币：" + product.getString("ProductPrice");
                            break;
                        case 1:
                            price = "金额：" + product.getString("ProductPrice");
                            break;

                    }
                    String url = activity.imageBaseUrl
                            + product.getString("ProductImg");
                    activity.results.add(new BannerItem(Integer.valueOf(id),
                            productName, url, "", price, Integer.valueOf(score)));
                }
                // A fresh adapter is made on every successful search, unlike the shop search,
                // which reuses an existing one.
                if (activity.results.size() > 0) {
                    activity.adapter = new ChildClassAdapter(activity);
                    activity.adapter.setItems(activity.results);
                    activity.adapter.setHideDistance(true);

                    activity.listView.setAdapter(activity.adapter);
                }
            } else {
                activity.showToast("没有数据·····");
            }

        } catch (JSONException e) {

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
