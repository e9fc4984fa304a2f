/*
 * Lists CategoryItem rows from list_item_buy, each with an icon resource, a title and an info
 * line. The row id is the item's own id, and that same id picks the title colour.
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

public class BuyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds CategoryItem elements, and every getter casts without checking.
	 */
	private List items;

	public BuyAdapter(Context context, List items) {
		this.context=context;
		this.items=items;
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
		// Ids come from the item, not the position, so an id stays with its item when the list is
		// reordered.
		return ((CategoryItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			// Rows are inflated without a parent and without a holder, so each bind looks up the
			// three child views again.
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_buy, null);
		}
		ImageView imageView=(ImageView) convertView.findViewById(R.id.buyImageView);
		imageView.setImageResource(((CategoryItem) items.get(position)).getImageId());
		TextView textView=(TextView) convertView.findViewById(R.id.buy_title);
		// title colour depends on the category id
		switch (((CategoryItem) items.get(position)).getId()) {
		// Ids 1000 to 1007 each map to one colour resource; for example, id 1002 uses text_read.
		// Any other id leaves the colour untouched, so a recycled row keeps whatever colour its
		// previous item set.
		case 1000:
			textView.setTextColor(context.getResources().getColor(R.color.text_buy_bao));
			break;
		case 1001:
			textView.setTextColor(context.getResources().getColor(R.color.textColor));
			break;
		case 1002:
			textView.setTextColor(context.getResources().getColor(R.color.text_read));
			break;
		case 1003:
			textView.setTextColor(context.getResources().getColor(R.color.text_buy_baihuo));
			break;
		case 1004:
			textView.setTextColor(context.getResources().getColor(R.color.text_lan));
			break;
		case 1005:
			textView.setTextColor(context.getResources().getColor(R.color.text_buy_muying));
			break;
		case 1006:
			textView.setTextColor(context.getResources().getColor(R.color.text_buy_yang));
			break;
		case 1007:
			textView.setTextColor(context.getResources().getColor(R.color.text_huang));
			break;
		default:
			break;
		}
		textView.setText(((CategoryItem) items.get(position)).getName());

		TextView infoText = (TextView) convertView.findViewById(R.id.buyinfo);
		infoText.setText(((CategoryItem) items.get(position)).getInfo());
		return convertView;
	}

}
