/*
 * Handles the product reply for CityActivity. It shows the loading view on start, turns each
 * ProductList entry into a BannerItem in the activity's productItems, and binds them with a new
 * ChildClassAdapter that has distance hidden. The activity's currentPage decides whether earlier
 * rows are kept.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to ProductList1.aspx (one child class). Page 1 replaces the product rows.
 */
class ProductListHandler extends AsyncHttpResponseHandler
{
    final CityActivity activity;

    ProductListHandler(CityActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content)
    {
        try
        {
            JSONArray products = new JSONObject(content).getJSONArray("ProductList");
            if(activity.productItems == null){
                activity.productItems = new LinkedList();
            }
            // Unlike CateResponseHandler, this clears the list before the empty check, so an empty
            // page 1 reply empties the list.
            if(activity.currentPage == 1){
                activity.productItems.removeAll(activity.productItems);
            }
            if(products != null && products.length() > 0)
            {
                for(int i = 0; i < products.length(); i++)
                {
                    JSONObject product = products.getJSONObject(i);
                    String id = product.getString("ID");
                    String name = product.getString("ProductName");
                    String score = product.getString("ProductPengfen");
                    // Empty scores become 0 so that Integer.valueOf below does not throw on them.
                    if(score.equals(""))
                    {
                        score = "0";
                    }
                    String price = product.getString("ProductPrice");
                    String imageUrl = "http://www.shop.example/IMG//UImg/0/thumbs/" + product.getString("ProductImg");
                    // The ID and score strings are parsed as integers; the price goes in the slot
                    // where CateResponseHandler puts the address, and the distance slot is left
                    // empty.
                    activity.productItems.add(new BannerItem(Integer.valueOf(id).intValue(), name, imageUrl, "", price, Integer.valueOf(score).intValue()));
                }
            }
            else
            {
                activity.showToast("\u6CA1\u6709\u6570\u636E\u00b7\u00b7\u00b7\u00b7");
            }
            // A new adapter is built on every parsed reply, even an empty one, so the list view is
            // rebound to productItems each time.
            activity.productAdapter = new ChildClassAdapter(activity);
            activity.productAdapter.setItems(activity.productItems);
            activity.productAdapter.setHideDistance(true);
            activity.productList.setAdapter(activity.productAdapter);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Also runs after the JSON error path, so the loading view is hidden either way.
        activity.hideLoading(activity.loadingView);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
