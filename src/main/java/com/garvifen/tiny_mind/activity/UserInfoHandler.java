/*
 * Loads the user profile for MyMessageActivity. The loading view shows on start, then UserName,
 * DuoBiBalance, Given, Email and Tel are read from the JSON reply. User name and email are saved
 * to preferences, and all five values are shown with labels. The loading view hides on success,
 * parse error or network failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
class UserInfoHandler extends AsyncHttpResponseHandler
{
    final MyMessageActivity activity;

    UserInfoHandler(MyMessageActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onStart()
    {
	activity.showLoading(activity.loadingView);
	super.onStart();
    }

    public void onSuccess(String content)
    {
	try
	{
	    JSONObject json = new JSONObject(content);
	    // All five keys are read before anything is saved or shown. One missing key therefore
	    // leaves preferences and the text views unchanged and shows the format-error toast.
	    String userName = json.getString("UserName");
	    String balance = json.getString("DuoBiBalance");
	    String given = json.getString("Given");
	    String email = json.getString("Email");
	    String tel = json.getString("Tel");
	    PrefsUtil.saveString(activity, "userName", userName);
	    PrefsUtil.saveString(activity, "userEmail", email);
	    activity.userNameText.setText("用户名：    " + userName);
	    activity.balanceText.setText("多币余额：    " + balance);
	    activity.givenText.setText("累计获赠多币：    " + given);
	    activity.emailText.setText("已绑定邮箱：" + email);
	    activity.phoneText.setText("已绑定手机号：" + tel);
	    Log.i("MyMessageActivity", email);
	} catch (JSONException e)
	{
	    e.printStackTrace();
	    activity.showToast("数据格式错误！");
	}
	// Runs after the catch, so the loading view hides even when the JSON is bad.
	activity.hideLoading(activity.loadingView);
	super.onSuccess(content);
    }

    public void onFailure(Throwable error, String content)
    {
	activity.showToast("网络连接失败!");
	activity.hideLoading(activity.loadingView);
	super.onFailure(error, content);
    }
}
