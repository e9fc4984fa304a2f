/*
 * On any gallery tap, starts AllShowActivity with the activity's whole imageUrls list under the
 * "url" extra. The tapped index i is not passed on.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;

import com.garvifen.tiny_mind.customview.GalleryItemClickListener;

class GalleryClickHandler
    implements GalleryItemClickListener
{

    final City_xiangActivity activity;

    GalleryClickHandler(City_xiangActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i)
    {
        Intent intent = new Intent(activity, AllShowActivity.class);
        intent.putStringArrayListExtra("url", activity.imageUrls);
        activity.startActivity(intent);
    }
}
