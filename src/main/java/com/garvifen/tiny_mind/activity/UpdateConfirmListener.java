/*
 * Opens the update link from the server reply as an ACTION_VIEW intent started from MoreActivity,
 * so the system picks an app, such as a browser, to handle the URL.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 检查更新对话框的确定按钮的监听器
 */
class UpdateConfirmListener implements
	DialogInterface.OnClickListener
{
    final UpdateCheckHandler handler;
    private final String     url;

    UpdateConfirmListener(UpdateCheckHandler handler, String url)
    {
	super();
	this.handler = handler;
	this.url = url;
    }

    public void onClick(DialogInterface dialog, int which)
    {
	Log.i("地址", url);
	Intent intent = new Intent();
	intent.setAction(Intent.ACTION_VIEW);
	intent.setData(Uri.parse(url));
	handler.activity.startActivity(intent);
    }
}
