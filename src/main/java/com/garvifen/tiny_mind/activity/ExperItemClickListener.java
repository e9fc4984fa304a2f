package com.garvifen.tiny_mind.activity;

import android.view.View;
import android.widget.AdapterView;

class ExperItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ExperActivity activity;

    ExperItemClickListener(ExperActivity experactivity)
    {
        super();
        this.activity = experactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = (String)activity.itemList.get(i);
        activity.downloadImage(s, 1);
    }
}
