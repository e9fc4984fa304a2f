/*
 * Hands the raw detail response to City_xiangActivity.loadDetail, which does the parsing and can
 * throw JSONException. This callback only shows and hides the loading view around the request and
 * shows a toast on network failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;

class ProductDetailCallback extends AsyncHttpResponseHandler
{

    final City_xiangActivity activity;

    ProductDetailCallback(City_xiangActivity activity)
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
        	// A JSONException from loadDetail is printed, and the loading view is still hidden
        	// below.
        	activity.loadDetail(content);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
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
