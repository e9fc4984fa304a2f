/*
 * Forwards each gallery page change to City_xiangActivity.selectDot with the new data position.
 */
package com.garvifen.tiny_mind.buy;

import com.garvifen.tiny_mind.customview.GalleryItemChangedListener;

/**
 * 相册组件切换图片时的回调
 */
class GalleryChangeListener implements GalleryItemChangedListener {

    private final City_xiangActivity activity;

    GalleryChangeListener(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int position) {
        activity.selectDot(position);
    }
}
