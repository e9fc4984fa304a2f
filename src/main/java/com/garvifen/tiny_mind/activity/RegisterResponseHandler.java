/*
 * Handles the registration reply according to the SelTel status. "1" (phone already registered),
 * "2" (user name taken) and "3" (invitation code missing) each show a toast and close the progress
 * dialog. "0" saves the login flag, user id, hashed password and invitation number to preferences,
 * opens HomeActivity and finishes LoginActivity. Any other value simply closes the dialog.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册请求回调处理器
 */
class RegisterResponseHandler extends AsyncHttpResponseHandler
{
    private final String  password;
    final LoginActivity   activity;

    RegisterResponseHandler(LoginActivity activity, String password)
    {
	super();
	this.activity = activity;
	this.password = password;
    }

    public void onStart()
    {
	activity.progressDialog.show();
	super.onStart();
    }

    public void onSuccess(String content)
    {
	Log.i("LoginActivity", "http://test.appserver.example/" + content);
	try
	{
	    JSONObject json = new JSONObject(content);
	    // Status is compared as a string, and the codes exclude one another, so at most one branch
	    // runs.
	    String status = json.getString("SelTel");
	    if (status.equals("1"))
	    {
		PrefsUtil.showToast(activity, "手机号码已注册！");
		activity.progressDialog.dismiss();
		return;
	    }
	    if (status.equals("2"))
	    {
		PrefsUtil.showToast(activity, "用户名已注册！");
		activity.progressDialog.dismiss();
		return;
	    }
	    if (status.equals("3"))
	    {
		PrefsUtil.showToast(activity, "邀请码不存在！");
		activity.progressDialog.dismiss();
		return;
	    }
	    if (status.equals("0"))
	    {
		// ID and MyInvitationNum are read before anything is saved, so a missing key leaves
		// preferences untouched.
		String userId = json.getString("ID");
		String invitationNum = json.getString("MyInvitationNum");
		PrefsUtil.showToast(activity, "恭喜您，注册成功！");
		PrefsUtil.saveString(activity, "login", "1");
		PrefsUtil.saveString(activity, "userID", userId);
		PrefsUtil.saveString(activity, "password", PrefsUtil.hashPassword(password));
		PrefsUtil.saveString(activity, "InvitationNum", invitationNum);
		activity.openActivity(HomeActivity.class);
		activity.finish();
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	// Reached after status "0", after a value outside "0"–"3", or after a JSON error; branches "1"
	// to "3" close the dialog themselves.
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
