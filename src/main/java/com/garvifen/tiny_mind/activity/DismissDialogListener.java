/*
 * Handles the "later" button of the update dialog. It only dismisses the dialog, so no download is
 * started.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

/**
 * 关闭检查更新对话框的监听器
 */
class DismissDialogListener implements
	DialogInterface.OnClickListener
{
    final UpdateCheckHandler handler;

    DismissDialogListener(UpdateCheckHandler handler)
    {
	super();
	this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
    }
}
