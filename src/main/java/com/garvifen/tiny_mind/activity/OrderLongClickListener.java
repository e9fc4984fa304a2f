/*
 * Shows a confirmation dialog when an order row is long-pressed. The confirm button gets the row's
 * id and position through DeleteOrderConfirmListener; the cancel button closes the dialog through
 * CancelDialogListener.
 */
package com.garvifen.tiny_mind.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * OrderItem的长按点击事件监听器
 */
class OrderLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MyOrderActivity activity;

    OrderLongClickListener(MyOrderActivity activity)
    {
	super();
	this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position,
	    long id)
    {
	(new AlertDialog.Builder(activity)).setTitle("提示：")
	    .setMessage("确认删除当前订单？").setPositiveButton("确定",
		new DeleteOrderConfirmListener(this, id, position)).setNegativeButton(
		"取消", new CancelDialogListener(this)).show();
	// Returning false tells the AdapterView the long press was not consumed.
	return false;
    }
}
