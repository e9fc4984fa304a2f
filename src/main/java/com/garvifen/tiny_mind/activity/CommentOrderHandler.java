package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentOrderHandler extends AsyncHttpResponseHandler
{
    final CityActivity activity;

    CommentOrderHandler(CityActivity activity)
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
        Log.i("\u83B7\u53D6\u6761\u4EF6\u597D\u8BC4\u6570\u636E", s);
        try
        {
            JSONArray jsonarray = (new JSONObject(s)).getJSONArray("ProductList");
            if(jsonarray == null || jsonarray.length() <= 0) {
            	activity.showToast("\u6CA1\u6709\u6570\u636E\u00b7\u00b7\u00b7\u00b7");
            }else
            {
                if(activity.productItems == null){
                	activity.productItems = new LinkedList();
                }
                activity.productItems.removeAll(activity.productItems);
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String s1 = jsonobject.getString("");
                    String s2 = jsonobject.getString("ProductName");
                    String s3 = jsonobject.getString("ProductPengfen");
                    if(s3.equals(""))
                        s3 = "0";
                    String s4 = jsonobject.getString("ProductPrice");
                    String s5 = "" + jsonobject.getString("ProductImg");
                    activity.productItems.add(new BannerItem(Integer.valueOf(s1).intValue(), s2, s5, "", "" + s4, Integer.valueOf(s3).intValue()));
                }

                if(activity.productItems.size() > 0)
                {
                    activity.productAdapter = new ChildClassAdapter(activity);
                    activity.productAdapter.setItems(activity.productItems);
                    activity.productAdapter.setHideDistance(true);
                    activity.productList.setAdapter(activity.productAdapter);
                }
            }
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
