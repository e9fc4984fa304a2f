/*
 * Handles a product list response for the city screen, replacing the activity's productItems with
 * one BannerItem per entry in the ProductList array and attaching them to productList. A loading
 * view is shown in onStart and hidden after success, parse failure or network failure. A fresh
 * ChildClassAdapter is created on each non-empty response before parsing begins, and it is
 * attached only once every entry has been read.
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

class ProductListResponseHandler extends AsyncHttpResponseHandler {
    final CityActivity activity;

    ProductListResponseHandler(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading(this.activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        Log.i("获取数据", response);
        try {
            JSONArray products = new JSONObject(response).getJSONArray("ProductList");
            if (products != null && products.length() > 0) {
                if (this.activity.productItems == null)
                    this.activity.productItems = new LinkedList();
                // Created before the items are parsed, so a parse failure partway through leaves
                // productAdapter set to this new adapter without it being attached.
                this.activity.productAdapter = new ChildClassAdapter(this.activity);
                this.activity.productItems.removeAll(this.activity.productItems);
                for (int i = 0; ; i++) {
                    if (i >= products.length()) {
                        if (this.activity.productItems.size() > 0) {
                            this.activity.productAdapter.setItems(this.activity.productItems);
                            this.activity.productAdapter.setHideDistance(true);
                            this.activity.productList.setAdapter(this.activity.productAdapter);
                        }
                        break;
                    }
                    JSONObject product = products.getJSONObject(i);
                    String productId = product.getString("ID");
                    String productName = product.getString("ProductName");
                    String score = product.getString("ProductPengfen");
                    // A blank score is mapped to "0" so that it parses as an int.
                    if (score.equals(""))
                        score = "0";
                    String price = product.getString("ProductPrice");
                    String imageUrl = "http://admin.store.example/IMG/" + product.getString("ProductImg");
                    // The ID and score are parsed to int, the price is shown with a label, and the
                    // fourth argument is an empty string.
                    this.activity.productItems.add(new BannerItem(Integer.valueOf(productId).intValue(), productName, imageUrl, "", "金额：" + price, Integer.valueOf(score).intValue()));
                }
            } else {
                this.activity.showToast("没有数据····");
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; unlike the empty-array case, no toast is shown, and
            // the loading view is still hidden below.
            e.printStackTrace();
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
