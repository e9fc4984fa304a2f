/*
 * Adapts a list of NewsItem objects to list_item_new rows showing the title, the time and a
 * remotely loaded image, and uses each item's id as the row id. A newly inflated row stores a
 * ViewHolder as its tag, so recycled rows skip the findViewById lookups.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.NewsItem;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List items;
	
	public NewsAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * items must be set before the list asks for its count, because getCount reads it directly.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	
	@Override
	public int getCount() {
		// Gives items.size() for any list, which is 0 when the list is empty.
		return items.size()>0?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return ((NewsItem)items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.text_title);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.image = (SmartImageView)convertView.findViewById(R.id.image_new);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(((NewsItem)items.get(position)).getTitle());
		holder.time.setText(((NewsItem)items.get(position)).getTime());
		// The image URL is set on every bind, so a recycled row shows the new item's image and not
		// the one it held before.
		holder.image.setImageUrl(((NewsItem)items.get(position)).getImageUrl());
		return convertView;
	}

}
