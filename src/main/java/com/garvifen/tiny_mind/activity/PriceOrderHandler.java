/*
 * Reloads CityActivity's product list from the ProductListPri array of a response. It replaces the
 * shared productItems with one BannerItem per product and attaches a new ChildClassAdapter, with
 * distances hidden, to productList. Parsing matches CommentOrderHandler except for the array name.
 * An empty array shows a no-data toast and leaves the current list displayed, and the loading view
 * is hidden after success or failure.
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

class PriceOrderHandler extends AsyncHttpResponseHandler
{
    final CityActivity activity;

    PriceOrderHandler(CityActivity activity)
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
        Log.i("", content);
        try
        {
            JSONArray products = new JSONObject(content).getJSONArray("ProductListPri");
            if(products != null && products.length() > 0)
            {	
            	if(activity.productItems==null){activity.productItems = new LinkedList();}
            	
            	// Emptying the shared list before parsing makes this result replace the earlier
            	// listing.
            	activity.productItems.removeAll(activity.productItems);
                for(int i = 0; i < products.length(); i++)
                {
                    JSONObject product = products.getJSONObject(i);
                    String id = product.getString("");
                    String name = product.getString("ProductName");
                    String score = product.getString("ProductPengfen");
                    // An empty rating is read as 0 before conversion: "" becomes 0 and "3" becomes
                    // 3.
                    if(score.equals(""))
                    {
                        score = "0";
                    }
                    String price = product.getString("ProductPrice");
                    String imageUrl = "" + product.getString("ProductImg");
                    // The id string is parsed to an int, while the price stays a string.
                    activity.productItems.add(new BannerItem(Integer.valueOf(id).intValue(), name, imageUrl, "", "" + price, Integer.valueOf(score).intValue()));
                }

                // Each product adds one item, so after a non-empty array this check passes and a
                // fresh adapter is built.
                if(activity.productItems.size() > 0)
                {
                    activity.productAdapter = new ChildClassAdapter(activity);
                    activity.productAdapter.setItems(activity.productItems);
                    activity.productAdapter.setHideDistance(true);
                    activity.productList.setAdapter(activity.productAdapter);
                }
            }
            else
            {
            	activity.showToast("\u6CA1\u6709\u6570\u636E\u00b7\u00b7\u00b7\u00b7");
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Outside the try block, so a parse error still hides the loading view.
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
