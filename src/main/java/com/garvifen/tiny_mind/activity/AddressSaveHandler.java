/*
 * Handles the reply to an address update. A non-cancelable progress dialog shows while the request
 * runs. The activity closes when the JSON field Count equals "1"; any other Count, or a network
 * failure, shows a failure toast instead.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改收货地址信息
 */
class AddressSaveHandler extends AsyncHttpResponseHandler
{
    final MyAddressActivity activity;

    AddressSaveHandler(MyAddressActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onStart()
    {
	activity.showProgress("正在提交中···");
	super.onStart();
    }

    public void onSuccess(String content)
    {
	try
	{
	    // Count is compared as a string, so only "1" is success. A missing key goes to the catch
	    // without any toast.
	    if (new JSONObject(content).getString("Count").equals("1"))
	    {
		activity.showToast("修改成功！");
		activity.finish();
	    } else
	    {
		activity.showToast("修改失败！");
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	// Runs after the catch, so the dialog closes on success, failure or bad JSON.
	activity.dismissProgress();
	super.onSuccess(content);
    }

    public void onFailure(Throwable error, String content)
    {
	activity.showToast("网络连接失败!");
	activity.dismissProgress();
	super.onFailure(error, content);
    }
}
