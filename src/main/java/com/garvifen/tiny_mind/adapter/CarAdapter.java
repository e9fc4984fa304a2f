/*
 * Binds CarItem rows (image, quantity field, selection icon, name, id and price) and reports
 * selection to a Handler. Every bind of a selected row sends a what=1 message with the item under
 * the key "Produce". A CarClickListener on the icon toggles selection and sends what=1 or what=2.
 * setItems and setHandler must run before a selected row is drawn. Use the Context constructor,
 * because the no-argument one leaves the context null for inflation. The item list and the handler
 * are shared with the listener through package access.
 */
package com.garvifen.tiny_mind.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.tiny_mind.model.CarItem;

import java.util.List;

public class CarAdapter extends BaseAdapter {
	private Context context;
	List items;
	/**
	 * Chooses the price label: a money amount with a unit suffix when true, and the other label
	 * without a suffix otherwise.
	 */
	private boolean moneyMode;
	Handler handler;
    public CarAdapter(Context context)
    {
    	this.context=context;
    }
   
	public CarAdapter() {
		super();
	}

	/**
	 * Integer.valueOf throws NumberFormatException for empty or non-integer text, and that
	 * exception would escape getView.
	 */
	private int parseQuantity(EditText countEdit) {
		return Integer.valueOf(countEdit.getText().toString());
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setItems(List items) {
		this.items = items;
	}
	
	public void setMoneyMode(boolean moneyMode) {
		this.moneyMode = moneyMode;
	}

	@Override
	public int getCount() {
		// Tolerates a null list, unlike the other getters, so the list shows no rows before
		// setItems.
		return items!=null &&items.size()>0? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((CarItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_car, null);
		}
		SmartImageView image=(SmartImageView) convertView.findViewById(R.id.s_image);
		image.setImageUrl(((CarItem) items.get(position)).getImageUrl());
		final EditText countEdit = (EditText) convertView.findViewById(R.id.edit_ns);
		countEdit.setText(String.valueOf(((CarItem) items.get(position)).getCount()));
		ImageView state=(ImageView) convertView.findViewById(R.id.state);
		if(((CarItem) items.get(position)).isSelected())
		{
			state.setImageResource(R.drawable.state);
			Message msg = new Message();
			CarItem item=(CarItem) items.get(position);
			// The field was filled from this item's count just above, so the value written back
			// equals the stored one (for example, 3 stays 3).
			item.setCount(parseQuantity(countEdit));
			Bundle bundle=new Bundle();
			bundle.putSerializable("Produce",item);
			msg.setData(bundle);
			msg.what=1;
			// Sent on every bind of a selected row, including rebinds while scrolling, so the
			// receiver can get the same item several times.
			handler.sendMessage(msg);
		}else{
			state.setImageResource(R.drawable.state1);
			((CarItem) items.get(position)).setSelected(false);
		}
		TextView name=(TextView) convertView.findViewById(R.id.name);
		name.setText(((CarItem) items.get(position)).getName());
		TextView number=(TextView) convertView.findViewById(R.id.number);
		number.setText("编号："+((CarItem) items.get(position)).getId());
		TextView price=(TextView) convertView.findViewById(R.id.price);
		if(moneyMode)
			price.setText("金额："+((CarItem) items.get(position)).getPrice()+"元");
		else
			price.setText("多币："+((CarItem) items.get(position)).getPrice());
		// A new listener on each bind ties the icon to this row's current position and replaces
		// the listener a recycled view still held.
		CarClickListener listener = new CarClickListener(this,position,state);
		state.setOnClickListener(listener);
		return convertView;
	}


}
