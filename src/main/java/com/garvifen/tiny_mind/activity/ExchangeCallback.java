/*
 * Handles a City_xiangActivity request whose JSON response holds a DirectChanges array. A progress
 * dialog is shown on start. Each entry's Count string is mapped to a toast for "0", "1" or "2",
 * where "2" has its own message. The dialog is dismissed on success or failure, the same flow as
 * AddToCartCallback with one extra result code.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeCallback extends AsyncHttpResponseHandler
{

    final City_xiangActivity activity;

    ExchangeCallback(City_xiangActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
    	activity.showProgress("\u8bf7\u7a0d\u540e\u00b7\u00b7\u00b7\u00b7");
    }

    @Override
    public void onSuccess(String content)
    {
        Log.i("", content);
        try
        {
            JSONArray results = new JSONObject(content).getJSONArray("DirectChanges");
            if(results != null && results.length() > 0)
            {
                for(int i = 0; i < results.length(); i++)
                {
                    String count = results.getJSONObject(i).getString("Count");
                    // Codes are compared as strings. Any other value shows nothing, and a missing
                    // Count field throws JSONException into the catch below.
                    if(count.equals("0"))
                    {
                        activity.showToast("");
                    }else
                    if(count.equals("2"))
                    {
                        activity.showToast("\u60A8\u7684\u591A\u5E01\u4E0D\u8DB3\uFF01");
                    }else
                    if(count.equals("1"))
                    {
                        activity.showToast("");
                    }
                }

            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Kept outside the try block so parse errors still close the dialog.
        activity.dismissProgress();
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.showToast("网络连接失败!");
        activity.dismissProgress();
        super.onFailure(error, content);
    }
}
