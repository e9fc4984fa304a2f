/*
 * Opens AllShowActivity when a gallery image is clicked, passing the activity's whole imageUrls
 * list under the "url" extra. The clicked position is not sent.
 */
package com.garvifen.tiny_mind.buy;

import android.content.Intent;

import com.garvifen.tiny_mind.activity.AllShowActivity;
import com.garvifen.tiny_mind.customview.GalleryItemClickListener;

/**
 * 相册组件图片点击回调 - 进入图片浏览页面
 */
class GalleryClickListener implements GalleryItemClickListener {

    private final City_xiangActivity activity;

    GalleryClickListener(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, AllShowActivity.class);
        intent.putStringArrayListExtra("url", activity.imageUrls);
        activity.startActivity(intent);
    }
}
