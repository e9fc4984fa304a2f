/*
 * Negative-button handler for the delete-order confirmation. It only dismisses the dialog, so no
 * delete request is sent and the order list stays unchanged.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

/**
 * 删除订单取消按钮的监听器
 */
class CancelDialogListener implements
	DialogInterface.OnClickListener
{
    final OrderLongClickListener longClickListener;

    CancelDialogListener(OrderLongClickListener longClickListener)
    {
	super();
	this.longClickListener = longClickListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
    }
}
