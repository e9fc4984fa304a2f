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

    public void onSuccess(String s)
    {
	try
	{
	    JSONObject jsonobject = new JSONObject(s);
	    String s1 = jsonobject.getString("UserName");
	    String s2 = jsonobject.getString("DuoBiBalance");
	    String s3 = jsonobject.getString("Given");
	    String s4 = jsonobject.getString("Email");
	    String s5 = jsonobject.getString("Tel");
	    PrefsUtil.saveString(activity, "userName", s1);
	    PrefsUtil.saveString(activity, "userEmail", s4);
	    activity.userNameText.setText((new StringBuilder("用户名：    "))
		.append(s1).toString());
	    activity.balanceText.setText((new StringBuilder("多币余额：    "))
		.append(s2).toString());
	    activity.givenText.setText((new StringBuilder("累计获赠多币：    "))
		    .append(s3).toString());
	    activity.emailText
		.setText((new StringBuilder("已绑定邮箱："))
		    .append(s4).toString());
	    activity.phoneText.setText((new StringBuilder("已绑定手机号："))
		.append(s5).toString());
	    Log.i("MyMessageActivity", s4);
	} catch (JSONException jsonexception)
	{
	    jsonexception.printStackTrace();
	    activity.showToast("数据格式错误！");
	}
	activity.hideLoading(activity.loadingView);
	super.onSuccess(s);
    }

    public void onFailure(Throwable error, String content)
    {
	activity.showToast("网络连接失败!");
	activity.hideLoading(activity.loadingView);
	super.onFailure(error, content);
    }
}
