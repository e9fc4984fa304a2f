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
    public void onSuccess(String s)
    {
        try
        {
            JSONArray jsonarray = (new JSONObject(s)).getJSONArray("ProductList");
            if(activity.productItems == null){
                activity.productItems = new LinkedList();
            }
            if(activity.currentPage == 1){
                activity.productItems.removeAll(activity.productItems);
            }
            if(jsonarray != null && jsonarray.length() > 0)
            {
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String s1 = jsonobject.getString("ID");
                    String s2 = jsonobject.getString("ProductName");
                    String s3 = jsonobject.getString("ProductPengfen");
                    if(s3.equals(""))
                    {
                        s3 = "0";
                    }
                    String s4 = jsonobject.getString("ProductPrice");
                    String s5 = "http://www.shop.example/IMG//UImg/0/thumbs/" + jsonobject.getString("ProductImg");
                    activity.productItems.add(new BannerItem(Integer.valueOf(s1).intValue(), s2, s5, "", s4, Integer.valueOf(s3).intValue()));
                }
            }
            else
            {
                activity.showToast("\u6CA1\u6709\u6570\u636E\u00b7\u00b7\u00b7\u00b7");
            }
            activity.productAdapter = new ChildClassAdapter(activity);
            activity.productAdapter.setItems(activity.productItems);
            activity.productAdapter.setHideDistance(true);
            activity.productList.setAdapter(activity.productAdapter);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        activity.hideLoading(activity.loadingView);
        super.onSuccess(s);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
