/*
 * Interprets the verification-code reply by its Count string. "0" (send failed), "1" (sent) and
 * "2" (wrong code) each report by toast. "3" calls LoginActivity.register to go on with
 * registration.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码请求回调处理器
 */
class VerifyCodeResponseHandler extends AsyncHttpResponseHandler
{
    final LoginActivity activity;

    VerifyCodeResponseHandler(LoginActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onSuccess(String content)
    {
	Log.i("LoginActivity", content);
	try
	{
	    String count = new JSONObject(content).getString("Count");
	    if (count.equals("0"))
	    {
		PrefsUtil.showToast(activity, "验证码发送失败,请重试!");
		return;
	    }
	    if (count.equals("1"))
	    {
		PrefsUtil.showToast(activity, "验证码发送成功!");
		return;
	    }
	    if (count.equals("2"))
	    {
		PrefsUtil.showToast(activity, "您输入的验证码不正确!!");
		return;
	    }
	    // Only "3" triggers register. Any unlisted value, or a JSON error, falls through with no
	    // toast to super.onSuccess.
	    if (count.equals("3"))
		activity.register();
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	super.onSuccess(content);
    }
}
