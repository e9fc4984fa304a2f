/*
 * Adapts a list of CategoryItem objects to poplist_item rows, showing each item's name in the
 * row's text view and using its id as the row id.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.List;

public class CategoryMenu extends BaseAdapter{
	private Context context;
	private List items;
	
	public CategoryMenu(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Must be called before the list asks for its count, since getCount reads items directly. The
	 * list is kept by reference, so after changing it call notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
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
		return ((CategoryItem)items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.poplist_item, null);
		}
		((TextView)convertView.findViewById(R.id.pop_list_item)).setText(((CategoryItem)items.get(position)).getName());
		return convertView;
	}

}
