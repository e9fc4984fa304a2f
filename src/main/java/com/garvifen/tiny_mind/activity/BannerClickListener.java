/*
 * Opens WebActivity when a banner is tapped. It passes content extra 3 and, as the address extra,
 * the value returned by getPrice on the tapped BannerItem.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;

import com.garvifen.tiny_mind.customview.GalleryItemClickListener;
import com.garvifen.tiny_mind.model.BannerItem;

/**
 * 轮播图点击事件监听器
 */
class BannerClickListener implements GalleryItemClickListener
{
    final MainActivity activity;

    BannerClickListener(MainActivity activity)
    {
	super();
	this.activity = activity;
    }

    @Override
    public void onItemClick(int i)
    {
	Intent intent = new Intent(activity, WebActivity.class);
	intent.putExtra("content", 3);
	// i indexes activity.bannerItems directly, so it must fall inside the list that
	// BannerLoadHandler built.
	intent.putExtra("address", ((BannerItem) activity.bannerItems.get(i)).getPrice());
	activity.startActivity(intent);
    }
}
