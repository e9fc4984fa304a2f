/*
 * Finishes the delete flow, reaching the activity through
 * confirmListener.longClickListener.activity. A progress dialog shows while the request runs. If
 * the reply's Count is "1" or "2", the order at the captured position is removed from
 * MyOrderActivity.items and the adapter is refreshed; any other Count shows a failure toast. The
 * dialog closes on success, parse error or network failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteOrderHandler extends AsyncHttpResponseHandler
{
    final DeleteOrderConfirmListener confirmListener;
    /**
     * Same position captured at the long press, so it must still be valid in items when the reply
     * arrives.
     */
    private final int                position;

    DeleteOrderHandler(DeleteOrderConfirmListener confirmListener,
	    int position)
    {
	super();
	this.confirmListener = confirmListener;
	this.position = position;
    }

    public void onStart()
    {
	confirmListener.longClickListener.activity.showProgress("正在删除····");
	super.onStart();
    }

    public void onSuccess(String content)
    {
	Log.i("MyOrderActivity", content);
	try
	{
	    String count = new JSONObject(content).getString("Count");
	    if (count.equals("1") || count.equals("2"))
	    {
		confirmListener.longClickListener.activity.showToast("删除成功！");
		// remove(get(position)) removes by element, which drops the first entry equal to the one
		// at that position.
		confirmListener.longClickListener.activity.items.remove(
			confirmListener.longClickListener.activity.items.get(position));
		// Hands the same list back to the adapter; notifyDataSetChanged then makes the list view
		// redraw without the removed row.
		confirmListener.longClickListener.activity.adapter.setItems(
			confirmListener.longClickListener.activity.items);
		confirmListener.longClickListener.activity.adapter.notifyDataSetChanged();
	    } else
	    {
		confirmListener.longClickListener.activity.showToast("删除失败！");
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	// Runs after the catch, so the dialog closes even if the JSON is malformed.
	confirmListener.longClickListener.activity.dismissProgress();
	super.onSuccess(content);
    }

    public void onFailure(Throwable error, String content)
    {
	confirmListener.longClickListener.activity.showToast("网络连接失败!");
	confirmListener.longClickListener.activity.dismissProgress();
	super.onFailure(error, content);
    }
}
