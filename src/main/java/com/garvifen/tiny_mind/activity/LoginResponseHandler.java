/*
 * Processes the login reply. On start it shows the activity's progress dialog, then scans the
 * "Login" JSON array for an entry whose Count is "1". On a match it saves the hashed password,
 * user id, invitation number and a login flag to preferences, opens MainActivity and finishes
 * LoginActivity. No match, a parse error or a network failure shows a toast and closes the dialog.
 */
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
    /**
     * The plain password is held only until success; what gets stored is PrefsUtil.hashPassword of
     * it.
     */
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

    public void onSuccess(String content)
    {
	Log.i("LoginActivity", content);
	try
	{
	    JSONArray results = new JSONObject(content)
		.getJSONArray("Login");
	    if (results != null && results.length() > 0)
	    {
		int i = 0;
		do
		{
		    // The loop stops after the last entry when no entry matched.
		    if (i >= results.length())
			break;
		    JSONObject result = results.getJSONObject(i);
		    // The first matching entry wins. The return skips the dismiss at the end of the
		    // method, so the dialog is closed here before returning.
		    if (result.getString("Count").equals("1"))
		    {
			PrefsUtil.showToast(activity, "\u767B\u5F55\u6210\u529F\uFF01");
			PrefsUtil.saveString(activity, "password", PrefsUtil.hashPassword(password));
			PrefsUtil
			    .saveString(activity, "userID", result.getString("ID"));
			PrefsUtil.saveString(activity, "InvitationNum",
			    result.getString("MyInvitationNum"));
			PrefsUtil.saveString(activity, "login", "1");
			activity.openActivity(MainActivity.class);
			activity.finish();
			activity.progressDialog.dismiss();
			return;
		    }
		    // Shown once per entry that does not match; for example, an array with two failing
		    // entries shows this toast twice.
		    PrefsUtil.showToast(activity, "用户名或密码不正确！");
		    i++;
		}
		while (true);
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	    PrefsUtil.showToast(activity, "数据格式错误！");
	}
	// Reached on an empty array, when no entry matched, or after a JSON error.
	activity.progressDialog.dismiss();
	super.onSuccess(content);
    }

    public void onFailure(Throwable error, String content)
    {
	PrefsUtil.showToast(activity, "网络连接失败!");
	activity.progressDialog.dismiss();
	super.onFailure(error, content);
    }
}
