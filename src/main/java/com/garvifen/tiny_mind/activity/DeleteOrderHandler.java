package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteOrderHandler extends AsyncHttpResponseHandler
{
    final DeleteOrderConfirmListener handler;
    private final int                position;

    DeleteOrderHandler(DeleteOrderConfirmListener handler,
	    int position)
    {
	super();
	this.handler = handler;
	this.position = position;
    }

    public void onStart()
    {
	handler.handler.activity.showProgress("正在删除····");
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
		handler.handler.activity.showToast("删除成功！");
		handler.handler.activity.items.remove(
			handler.handler.activity.items.get(position));
		handler.handler.activity.adapter.setItems(
			handler.handler.activity.items);
		handler.handler.activity.adapter.notifyDataSetChanged();
	    } else
	    {
		handler.handler.activity.showToast("删除失败！");
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	handler.handler.activity.dismissProgress();
	super.onSuccess(content);
    }

    public void onFailure(Throwable error, String content)
    {
	handler.handler.activity.showToast("网络连接失败!");
	handler.handler.activity.dismissProgress();
	super.onFailure(error, content);
    }
}
