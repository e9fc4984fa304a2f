package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.anjoyo.net.RequestParams;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求回调处理器
 */
class LoginResponseHandler extends AsyncHttpResponseHandler
{
    private final RequestParams params;
    private final String        password;
    final LoginActivity         activity;

    LoginResponseHandler(LoginActivity activity, RequestParams params, String password)
    {
	super();
	this.activity = activity;
	this.params = params;
	this.password = password;
    }

    public void onStart()
    {
	Log.i("LoginActivity", "http://test.appserver.example/Login.aspx");
	activity.progressDialog.show();
	super.onStart();
    }

    public void onSuccess(String s)
    {
	Log.i("LoginActivity", s);
	try
	{
	    JSONArray jsonarray = (new JSONObject(s))
		.getJSONArray("Login");
	    if (jsonarray != null && jsonarray.length() > 0)
	    {
		int i = 0;
		do
		{
		    if (i >= jsonarray.length())
			break;
		    JSONObject jsonobject = jsonarray.getJSONObject(i);
		    if (jsonobject.getString("Count").equals("1"))
		    {
			PrefsUtil.showToast(activity, "\u767B\u5F55\u6210\u529F\uFF01");
			PrefsUtil.saveString(activity, "password", PrefsUtil.hashPassword(password));
			PrefsUtil
			    .saveString(activity, "userID", jsonobject.getString("ID"));
			PrefsUtil.saveString(activity, "InvitationNum",
			    jsonobject.getString("MyInvitationNum"));
			PrefsUtil.saveString(activity, "login", "1");
			activity.openActivity(MainActivity.class);
			activity.finish();
			activity.progressDialog.dismiss();
			return;
		    }
		    PrefsUtil.showToast(activity, "用户名或密码不正确！");
		    i++;
		}
		while (true);
	    }
	} catch (JSONException jsonexception)
	{
	    jsonexception.printStackTrace();
	    PrefsUtil.showToast(activity, "数据格式错误！");
	}
	activity.progressDialog.dismiss();
	super.onSuccess(s);
    }

    public void onFailure(Throwable throwable, String s)
    {
	PrefsUtil.showToast(activity, "网络连接失败!");
	activity.progressDialog.dismiss();
	super.onFailure(throwable, s);
    }
}
