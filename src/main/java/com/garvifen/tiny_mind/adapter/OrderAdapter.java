/*
 * Binds OrderItem rows from list_item_ovrder: title, time, image URL, order number, quantity,
 * money and state. An OrderHolder is built when a row is inflated and stored as its tag, so it
 * keeps the seven child views and recycled rows skip the lookups. setItems must run before the
 * list asks for a count.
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
import com.garvifen.tiny_mind.model.OrderItem;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List items;
	private Context context;
	public OrderAdapter(Context context) {
		this.context=context;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		// Equal to items.size(); before setItems the list is null and this throws.
		return items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((OrderItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_ovrder, null);
			// This holder lives only inside the inflate branch. The holder used for binding is
			// read back from the tag below, which also covers recycled rows.
			OrderHolder holder=new OrderHolder();
			holder.title=(TextView) convertView.findViewById(R.id.ovrder_title);
			holder.time=(TextView) convertView.findViewById(R.id.ovrder_time);
			holder.image=(SmartImageView) convertView.findViewById(R.id.ovrder_image);
			holder.number=(TextView) convertView.findViewById(R.id.ovrder_num);
			holder.count=(TextView) convertView.findViewById(R.id.ovrder_cou);
			holder.state=(TextView) convertView.findViewById(R.id.ovrder_state);
			holder.money=(TextView) convertView.findViewById(R.id.ovrder_money);
			convertView.setTag(holder);
		}
		OrderHolder holder=(OrderHolder) convertView.getTag();
		holder.title.setText(((OrderItem) items.get(position)).getTitle());
		holder.time.setText(((OrderItem) items.get(position)).getTime());
		holder.image.setImageUrl(((OrderItem) items.get(position)).getImageUrl());
		// Order number and quantity get a fixed label prefix, while money and state are shown as
		// the getters return them.
		holder.number.setText("订单编号："+((OrderItem) items.get(position)).getOrderId());
		holder.count.setText("数量："+((OrderItem) items.get(position)).getCount());
		holder.money.setText(((OrderItem) items.get(position)).getMoney());
		holder.state.setText(((OrderItem) items.get(position)).getState());
		return convertView;
	}

}
