/*
 * Forwards each selection change in the banner gallery to MainActivity.onBannerSelected, passing
 * the new position unchanged.
 */
package com.garvifen.tiny_mind.activity;

import com.garvifen.tiny_mind.customview.GalleryItemChangedListener;

/**
 * 选中项改变事件监听器
 */
class BannerChangeListener implements GalleryItemChangedListener
{
    final MainActivity activity;

    BannerChangeListener(MainActivity activity)
    {
	super();
	this.activity = activity;
    }

    @Override
    public void onItemChanged(int position)
    {
	activity.onBannerSelected(position);
    }
}
