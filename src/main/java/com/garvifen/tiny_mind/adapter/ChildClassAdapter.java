/*
 * Binds a LinkedList of BannerItem rows to list_item_cateitem. Each row shows the name, the price
 * text, the image URL, the subtitle and a rating progress from the item's score. setItems must run
 * before the list asks for a count, and ids come from the items.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.LinkedList;

/**
 * List adapter for BannerItem rows. Child views are cached in a CateItemHolder stored as the
 * row's tag.
 */
public class ChildClassAdapter extends BaseAdapter {
	private Context context;
	private LinkedList items;
	/**
	 * Applied only when a row is inflated, so rows created before a change keep their old distance
	 * visibility.
	 */
	private boolean hideDistance;
	public ChildClassAdapter(Context context) {
		this.context=context;
	}
	
	public void setItems(LinkedList items) {
		this.items = items;
	}
	
	public void setHideDistance(boolean hideDistance) {
		this.hideDistance = hideDistance;
	}
	
	@Override
	public int getCount() {
		// Same as items.size(); it throws if setItems has not run.
		return items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((BannerItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateItemHolder holder=null;
		if(null==convertView)
		{
			convertView=LayoutInflater.from(context).inflate(
					   R.layout.list_item_cateitem, null);
			holder=new CateItemHolder();
			holder.name=(TextView) convertView.findViewById(R.id.text_name);
			holder.content=(TextView) convertView.findViewById(R.id.text_content);
			holder.image=(SmartImageView) convertView.findViewById(R.id.imageView1);
			holder.distance=(TextView) convertView.findViewById(R.id.text_juli);
			if(hideDistance)
				holder.distance.setVisibility(View.GONE);
			holder.rating=(RatingBar) convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(holder);
		}
		// Read back for new and recycled rows alike; a fresh row has just had its tag set above.
		holder=(CateItemHolder) convertView.getTag();
		holder.name.setText(((BannerItem) items.get(position)).getName());
		holder.content.setText(((BannerItem) items.get(position)).getPrice());
		holder.image.setImageUrl(((BannerItem) items.get(position)).getImageUrl());
		holder.distance.setText(((BannerItem) items.get(position)).getSubtitle());
		// setProgress takes the score as a raw progress value, so its scale depends on the bar's
		// maximum in the layout.
		holder.rating.setProgress(((BannerItem) items.get(position)).getScore());
		holder.name.setText(((BannerItem) items.get(position)).getName());
		return convertView;
	}

}
