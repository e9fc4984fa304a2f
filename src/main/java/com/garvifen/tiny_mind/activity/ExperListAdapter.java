/*
 * Shows each URL in ExperActivity's itemList as one row holding a SmartImageView. The adapter
 * reads the activity's list on every call and keeps no copy of its own, so it always reflects the
 * list currently held by the activity.
 */
package com.garvifen.tiny_mind.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.customview.SmartImageView;

class ExperListAdapter extends BaseAdapter
{

    final ExperActivity activity;

    ExperListAdapter(ExperActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.itemList.size() <= 0 ? 0 : activity.itemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return activity.itemList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids are simply the positions.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled row is reused, and only a null view causes a new row to be inflated. The
        // image URL is set on every call, so a reused row is pointed at the URL for its new
        // position.
        if(view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_expter_image, null);
        }
        ((SmartImageView)view.findViewById(R.id.iamgeSmartImageView)).setImageUrl((String)activity.itemList.get(i));
        return view;
    }
}
