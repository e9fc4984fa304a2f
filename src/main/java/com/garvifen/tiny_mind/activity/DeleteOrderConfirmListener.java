/*
 * Positive-button handler for deleting an order. It builds ID and OrderID parameters for the
 * long-pressed row and sends a GET to DelOrder.aspx through the activity's shared HTTP client.
 * DeleteOrderHandler handles the reply.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.anjoyo.net.RequestParams;
import com.garvifen.tiny_mind.model.OrderItem;

/**
 * 删除订单确定按钮的监听器
 */
class DeleteOrderConfirmListener implements
	DialogInterface.OnClickListener
{
    final OrderLongClickListener longClickListener;
    private final long           id;
    /**
     * position indexes MyOrderActivity.items as captured at the long press; id is the adapter row
     * id.
     */
    private final int            position;

    DeleteOrderConfirmListener(OrderLongClickListener longClickListener,
	    long id, int position)
    {
	super();
	this.longClickListener = longClickListener;
	this.id = id;
	this.position = position;
    }

    public void onClick(DialogInterface dialog, int which)
    {
	RequestParams requestparams = new RequestParams();
	requestparams.put("ID", String.valueOf(id));
	// The order is looked up at click time, so the list must still hold it at this position.
	requestparams.put("OrderID",
	    ((OrderItem) longClickListener.activity.items.get(position)).getOrderId());
	String host;
	// useMaiServer chooses between two base hosts; the path after the host is the same for both.
	if (longClickListener.activity.useMaiServer)
	    host = "http://shop.appserver.example/";
	else
	    host = "http://test.appserver.example/";
	Log.i("MyOrderActivity",
	    "删除" + host + "DelOrder.aspx?" + requestparams.toString());
	// Parameters travel in the query string built by RequestParams.toString, the same string that
	// was just logged.
	longClickListener.activity.httpClient.get(host + "DelOrder.aspx?" + requestparams.toString(),
	    new DeleteOrderHandler(this, position));
    }
}
