package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

/**
 * 删除订单取消按钮的监听器
 */
class CancelDialogListener implements
	DialogInterface.OnClickListener
{
    final OrderLongClickListener handler;

    CancelDialogListener(OrderLongClickListener handler)
    {
	super();
	this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
    }
}
