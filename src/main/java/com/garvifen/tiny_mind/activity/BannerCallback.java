/*
 * Fills the GamesActivity banner from the server reply. Each "LunBoTu" entry becomes a BannerItem:
 * its image URL is the image-host prefix plus "NewsPic", and its link is "HttpAddr". Once every
 * entry is added, the list goes to a new BannerGalleryAdapter, the gallery starts auto-scrolling
 * and the activity builds its dots.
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

class BannerCallback extends AsyncHttpResponseHandler {
	
	final GamesActivity activity;
	
	
	BannerCallback(GamesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("LunBoTu");
			// An empty array leaves bannerList and the gallery untouched, so no adapter is set.
			if (jsonArray != null && jsonArray.length() > 0) {
				activity.bannerList = new ArrayList<BannerItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Log.i("玩的首页轮播", "http://houtai.server.example/IMG/"+jsonObject.getString("NewsPic"));
					
					activity.bannerList.add(new BannerItem("http://houtai.server.example/IMG/"+jsonObject.getString("NewsPic"), jsonObject.getString("HttpAddr")));

				}

				BannerGalleryAdapter bannerAdapter = new BannerGalleryAdapter(activity, activity.bannerList);//轮播图
				activity.gallery.setAdapter(bannerAdapter);
				activity.gallery.startAutoScroll();

				// Comes last, after bannerList holds every entry and the adapter is set.
				activity.buildDots();// 构建点
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		super.onSuccess(content);
	}
	

}
