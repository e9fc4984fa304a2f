/*
 * Passes each new gallery position i to City_xiangActivity.highlightDot.
 */
package com.garvifen.tiny_mind.activity;

import com.garvifen.tiny_mind.customview.GalleryItemChangedListener;

class GalleryChangeHandler
    implements GalleryItemChangedListener
{
    final City_xiangActivity activity;
    
    GalleryChangeHandler(City_xiangActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int i)
    {
        activity.highlightDot(i);
    }
}
