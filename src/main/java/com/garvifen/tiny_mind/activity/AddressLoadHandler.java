/*
 * Fills MyAddressActivity's address form from a server reply. onStart shows the activity's loading
 * view. onSuccess parses the JSON object into name, phone, province, city and detail texts.
 * onSuccess and onFailure both hide the loading view again. The handler keeps only the activity
 * reference and writes straight to its views.
 */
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

    public void onSuccess(String content)
    {
	Log.i("MyAddressActivity", content);
	try
	{
	    JSONObject json = new JSONObject(content);
	    String name = json.getString("MemberName");
	    String phone = json.getString("Phone");
	    String address = json.getString("Addr");
	    // Province and city are split only when both markers appear. For example, "广东省深圳市南山区"
	    // gives province "广东" (text before 省) and city "深圳" (text between 省 and 市). Otherwise both
	    // views keep their previous text.
	    if (address.contains("省") && address.contains("市"))
	    {
		String province = address.substring(0, address.indexOf("省"));
		String city = address.substring(address.indexOf("省") + 1, address.indexOf("市"));
		activity.provinceText.setText(province);
		activity.cityText.setText(city);
	    }
	    // A missing key here jumps to the catch, so the name, phone and detail views set below
	    // keep their old text.
	    String addressDetail = json.getString("AddrDetail");
	    activity.nameText.setText(name);
	    activity.phoneText.setText(phone);
	    activity.addressDetailText.setText(addressDetail);
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
	// Placed after the catch so the loading view is hidden even when the JSON cannot be parsed.
	activity.hideLoading(activity.loadingView);
    }

    public void onFailure(Throwable error, String content)
    {
	activity.showToast("网络连接失败!");
	activity.hideLoading(activity.loadingView);
	super.onFailure(error, content);
    }
}
