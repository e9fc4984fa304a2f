/*
 * Builds the home-page banner list from the "LunBo" array of the reply. Each item pairs an image
 * URL (server image prefix plus NPic) with NFrom. The list is bound to the gallery through
 * BannerGalleryAdapter, auto-scroll starts, and MainActivity is told via onBannersLoaded.
 */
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

    public void onSuccess(String content)
    {
	try
	{
	    JSONArray banners = new JSONObject(content)
		.getJSONArray("LunBo");
	    // An empty array leaves bannerItems, the adapter and auto-scroll as they were.
	    if (banners != null && banners.length() > 0)
	    {
		// The list is replaced rather than appended to, so loading again never duplicates banners.
		activity.bannerItems = new ArrayList();
		for (int i = 0; i < banners.length(); i++)
		{
		    JSONObject banner = banners.getJSONObject(i);
		    Log.i("首页轮播", "http://appserver.example/IMG/" + banner.getString("NPic"));
		    activity.bannerItems.add(new BannerItem("http://appserver.example/IMG/"
			    + banner.getString("NPic"), banner.getString("NFrom")));
		}

		BannerGalleryAdapter bannerAdapter = new BannerGalleryAdapter(
		    activity, activity.bannerItems);
		activity.bannerGallery.setAdapter(bannerAdapter);
		activity.bannerGallery.startAutoScroll();
		// Reached only when every item parsed. A JSON error in any item skips the adapter setup
		// and leaves bannerItems partly filled.
		activity.onBannersLoaded();
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	super.onSuccess(content);
    }
}
