package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.BannerGalleryAdapter;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图请求回调处理器
 */
class BannerLoadHandler extends AsyncHttpResponseHandler
{
    final MainActivity activity;

    BannerLoadHandler(MainActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onStart()
    {
	super.onStart();
    }

    public void onSuccess(String s)
    {
	try
	{
	    JSONArray jsonarray = (new JSONObject(s))
		.getJSONArray("LunBo");
	    if (jsonarray != null && jsonarray.length() > 0)
	    {
		activity.bannerItems = new ArrayList();
		for (int i = 0; i < jsonarray.length(); i++)
		{
		    JSONObject jsonobject = jsonarray.getJSONObject(i);
		    Log.i("首页轮播", "http://appserver.example/IMG/" + jsonobject.getString("NPic"));
		    activity.bannerItems.add(new BannerItem("http://appserver.example/IMG/"
			    + jsonobject.getString("NPic"), jsonobject.getString("NFrom")));
		}

		BannerGalleryAdapter galleryadapter2 = new BannerGalleryAdapter(
		    activity, activity.bannerItems);
		activity.bannerGallery.setAdapter(galleryadapter2);
		activity.bannerGallery.startAutoScroll();
		activity.onBannersLoaded();
	    }
	} catch (JSONException jsonexception)
	{
	    jsonexception.printStackTrace();
	}
	super.onSuccess(s);
    }
}
