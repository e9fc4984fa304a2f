/*
 * Feeds a gallery widget with one image cell per BannerItem, loading the item's image URL into a
 * SmartImageView inflated from gallery_item.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.tiny_mind.model.BannerItem;

import java.util.List;

/**
 * Gallery adapter that shows the image of each BannerItem, stretched to fill the cell.
 */
public class BannerGalleryAdapter extends BaseAdapter {
	private Context context;
	private List items;
	public BannerGalleryAdapter(Context context,List items) {
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		// Equals items.size(): an empty list gives 0, and a null list throws.
		return items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, and the URL and scale type are written again on
		// every call.
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.gallery_item,null);
		}
		SmartImageView image=(SmartImageView) convertView.findViewById(R.id.gellery_item_img);
		image.setImageUrl(((BannerItem) items.get(position)).getImageUrl());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

}
