/*
 * Uses the clicked row's position to pick a URL from ExperActivity's itemList and downloads it
 * with image index 1, which ExperHandler shows in zoomView.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;
import android.widget.AdapterView;

class ExperItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ExperActivity activity;

    ExperItemClickListener(ExperActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.downloadImage((String)activity.itemList.get(position), 1);
    }
}
