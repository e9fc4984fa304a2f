package com.garvifen.tiny_mind.activity;

import com.garvifen.tiny_mind.customview.GalleryItemChangedListener;

/**
 * 选中项改变事件监听器
 */
class MainTabListener implements GalleryItemChangedListener
{
    final MainActivity activity;

    MainTabListener(MainActivity tiny_mind_mainActivity)
    {
	super();
	this.activity = tiny_mind_mainActivity;
    }

    @Override
    public void onItemChanged(int i)
    {
	activity.onBannerSelected(i);
    }
}
