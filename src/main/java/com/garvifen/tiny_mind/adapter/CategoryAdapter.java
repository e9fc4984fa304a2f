/*
 * Shows CategoryItem rows from list_item_myitem, each with an icon and a name, and takes ids from
 * the items. setHideText can hide the name and a second image.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Read on every bind, so set it before the list draws rows.
	 */
	private boolean hideText;

	public CategoryAdapter(Context context, List items) {
		this.context=context;
		this.items=items;
	}
	
	public void setHideText(boolean hideText) {
		this.hideText =hideText;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((CategoryItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_myitem, null);
		}
		ImageView imageView=(ImageView) convertView.findViewById(R.id.image_item);
		imageView.setImageResource(((CategoryItem) items.get(position)).getImageId());
		TextView textView=(TextView) convertView.findViewById(R.id.text_item);
		textView.setText(((CategoryItem) items.get(position)).getName());
		// Views hidden here are never made visible again by this adapter, so a recycled row stays
		// without text even if the flag is cleared later.
		if(hideText){
			textView.setVisibility(View.GONE);
			ImageView item=(ImageView) convertView.findViewById(R.id.item_image);
			item.setVisibility(View.GONE);
		}
		return convertView;
	}

}
