/*
 * Compares the server's integer "Tag" with MoreActivity.getVersionCode. If the server version is
 * not newer, an "already latest" toast is shown. Otherwise a dialog appears whose update button
 * opens the ProductNum URL through UpdateConfirmListener and whose later button dismisses it.
 */
package com.garvifen.tiny_mind.activity;

import android.app.AlertDialog;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新请求回调处理器
 */
class UpdateCheckHandler extends AsyncHttpResponseHandler
{
    final MoreActivity activity;

    UpdateCheckHandler(MoreActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onSuccess(String content)
    {
	try
	{
	    JSONObject json = new JSONObject(content);
	    int latestVersion = json.getInt("Tag");
	    // Equal versions count as up to date: Tag 5 with local 5 shows the toast, while Tag 6
	    // shows the dialog. The return skips super.onSuccess.
	    if (latestVersion <= activity.getVersionCode())
	    {
		activity.showToast("当前已经是最新版本！");
		return;
	    } else
	    {
		String url = json.getString("ProductNum");
		(new AlertDialog.Builder(activity)).setMessage(
		    "您有新的版本！是否更新？").setPositiveButton("更新",
		    new UpdateConfirmListener(this, url)).setNegativeButton(
		    "以后再说", new DismissDialogListener(this)).show();
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	    activity.showToast("数据格式错误！");
	}
	super.onSuccess(content);
    }
}
