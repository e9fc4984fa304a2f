/*
 * Toggles the selected flag of the CarItem at a fixed position in its adapter's list when the row
 * icon is clicked. It then swaps the icon image to match and posts the item to the adapter's
 * handler: what=2 after deselecting, what=1 after selecting, the same code getView sends for
 * selected rows.
 */
package com.garvifen.tiny_mind.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.CarItem;

class CarClickListener implements View.OnClickListener {
	/**
	 * Fixed at bind time, but the item is read again from adapter.items on each click, so the
	 * click sees list changes made since then.
	 */
	private final int position;
	private final ImageView icon;
	final CarAdapter adapter;

	CarClickListener(CarAdapter adapter, int position, ImageView icon) {
		this.adapter = adapter;
		this.position = position;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		Message msg=new Message();
		Bundle bundle=new Bundle();
		CarItem item;
		// Uses the adapter's handler, so setHandler must have run.
		if (((CarItem) adapter.items.get(position)).isSelected()) {
			icon.setImageResource(R.drawable.state1);
			item=(CarItem) adapter.items.get(position);
			item.setSelected(false);
			bundle.putSerializable("Produce",item);
			msg.setData(bundle);
			msg.what=2;
			adapter.handler.sendMessage(msg);
		} else {
			icon.setImageResource(R.drawable.state);
			item=(CarItem) adapter.items.get(position);
			item.setSelected(true);
			bundle.putSerializable("Produce",item);
			msg.setData(bundle);
			msg.what=1;
			adapter.handler.sendMessage(msg);
			
		}
	}
}
