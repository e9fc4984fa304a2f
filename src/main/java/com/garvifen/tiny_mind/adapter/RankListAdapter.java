/*
 * Binds RankItem rows from list_item_first, filling the name, count, first and number texts from
 * each item and taking ids from the items.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.RankItem;

import java.util.List;

/**
 * List adapter for RankItem rows. Child views are cached in a RankHolder tag.
 */
public class RankListAdapter extends BaseAdapter {
	/**
	 * Public, unlike the other fields, and here it is only used to inflate rows.
	 */
	public Context context;
	private List items;
	
	public RankListAdapter(Context context) {
		this.context=context;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		// Equal to items.size(); setItems must run first, or this throws.
		return items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((RankItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankHolder holder= null;
		if(null==convertView)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_first, null);
			 holder=new RankHolder();
			 holder.name=(TextView) convertView.findViewById(R.id.text_name);
			 holder.number=(TextView) convertView.findViewById(R.id.text_number);
			 holder.count=(TextView) convertView.findViewById(R.id.text_count);
			 holder.first=(TextView) convertView.findViewById(R.id.text_first);
			 convertView.setTag(holder);
		}
		   // Every row view gets its RankHolder tag when inflated, so recycled views reuse it.
		   holder=(RankHolder) convertView.getTag();
		   holder.name.setText(((RankItem) items.get(position)).getName());
		   holder.count.setText(((RankItem) items.get(position)).getCount());
		   holder.first.setText(((RankItem) items.get(position)).getFirst());
		   holder.number.setText(((RankItem) items.get(position)).getNumber());
		    return convertView;
	}

}
