package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载收货地址
 */
class AddressLoadHandler extends AsyncHttpResponseHandler
{
    final MyAddressActivity activity;

    AddressLoadHandler(MyAddressActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void onStart()
    {
	activity.showLoading(activity.loadingView);
    }

    public void onSuccess(String s)
    {
	Log.i("MyAddressActivity", s);
	try
	{
	    JSONObject jsonobject = new JSONObject(s);
	    String s1 = jsonobject.getString("MemberName");
	    String s2 = jsonobject.getString("Phone");
	    String s3 = jsonobject.getString("Addr");
	    if (s3.contains("省") && s3.contains("市"))
	    {
		String s4 = s3.substring(0, s3.indexOf("省"));
		String s5 = s3.substring(s3.indexOf("省") + 1, s3.indexOf("市"));
		activity.provinceText.setText(s4);
		activity.cityText.setText(s5);
	    }
	    String s6 = jsonobject.getString("AddrDetail");
	    activity.nameText.setText(s1);
	    activity.phoneText.setText(s2);
	    activity.addressDetailText.setText(s6);
	} catch (JSONException jsonexception)
	{
	    jsonexception.printStackTrace();
	}
	activity.hideLoading(activity.loadingView);
    }

    public void onFailure(Throwable error, String content)
    {
	activity.showToast("网络连接失败!");
	activity.hideLoading(activity.loadingView);
	super.onFailure(error, content);
    }
}
