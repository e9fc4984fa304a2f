/*
 * Lists GameInfo rows from list_item_games, each with an image URL, a title, an info text and an
 * optional dot indicator. Two constructor flags, fixed for the adapter's life, recolour the title
 * and the info text with the textColor and text_read resources.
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
import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.List;

public class GameListAdapter extends BaseAdapter {
	private Context context;
	private boolean highlightTitle;
	private boolean highlightInfo;
	/**
	 * Holds GameInfo elements, and each row id comes from its item.
	 */
	private List items;

	public GameListAdapter(Context context, List items, boolean highlightTitle, boolean highlightInfo) {
		this.context=context;
		this.items = items;
		this.highlightTitle = highlightTitle;
		this.highlightInfo = highlightInfo;
	}
	
	@Override
	public int getCount() {
		return items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((GameInfo) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_games, null);
		}
		GameInfo info=(GameInfo) items.get(position);
		SmartImageView imageView=(SmartImageView) convertView.findViewById(R.id.image_games);
		imageView.setImageUrl(info.getImageUrl());
		TextView titleText=(TextView) convertView.findViewById(R.id.title_games);
		// When a flag is false the colour is left as it is. Because the flags never change, every
		// row bound by one adapter gets the same choice.
		if(highlightTitle)
			titleText.setTextColor(context.getResources().getColor(R.color.textColor));
		titleText.setText(info.getTitle());
		TextView infoText=(TextView) convertView.findViewById(R.id.info_game);
		if(highlightInfo)
			infoText.setTextColor(context.getResources().getColor(R.color.text_read));
		infoText.setText(info.getInfo());
		// The dot view is shown for items that report a dot and hidden again when a row is reused.
		if(info.hasDot()){
			ImageView dian=(ImageView) convertView.findViewById(R.id.btn_dian);
			dian.setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.btn_dian).setVisibility(View.GONE);
		}
		return convertView;
	}

}
