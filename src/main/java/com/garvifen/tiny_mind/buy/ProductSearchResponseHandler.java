/*
 * Fills CityActivity's product list from a search response. It shows the loading view on start and
 * reads the ProductList array. It then rebuilds activity.productItems as BannerItem objects and
 * attaches a new ChildClassAdapter to activity.productList. An empty array shows a no-data toast
 * and leaves the previous list and adapter in place.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表响应处理器
 * 解析 ProductList 并展示产品列表
 */
class ProductSearchResponseHandler extends AsyncHttpResponseHandler {
    
    private final CityActivity activity;
    
    ProductSearchResponseHandler(CityActivity activity) {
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
            JSONArray products = new JSONObject(result).getJSONArray("ProductList");
            if (products != null && products.length() > 0) {
                // Created on first use; after that the same list object is reused.
                if (activity.productItems == null) {
                    activity.productItems = new LinkedList<BannerItem>();
                }
                // Empties the existing list in place instead of replacing it, so any other holder
                // of this list sees the new contents.
                activity.productItems.removeAll(activity.productItems);
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    String productId = product.getString("");
                    String productName = product.getString("ProductName");
                    String score = product.getString("ProductPengfen");
                    // A blank score becomes "0" so that Integer.valueOf below can parse it; the id
                    // gets no such default.
                    if (score.equals("")) {
                        score = "0";
                    }
                    String price = product.getString("ProductPrice");
                    String imageUrl = "http://admin.store.example/IMG/" + product.getString("ProductImg");
                    // Subtitle is left empty; id and score must be integer text, such as "12" and
                    // "4".
                    activity.productItems.add(new BannerItem(Integer.valueOf(productId),productName,imageUrl+"", "", price+"", Integer.valueOf(score)));
                }
                // A fresh adapter is built on every non-empty result, with setHideDistance(true)
                // set before it is attached.
                activity.productAdapter = new ChildClassAdapter(activity);
                activity.productAdapter.setItems(activity.productItems);
                activity.productAdapter.setHideDistance(true);
                activity.productList.setAdapter(activity.productAdapter);
            } else {
                activity.showToast("没有数据····");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so a JSON error still hides the loading view.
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
