/*
 * Sets City_xiangActivity's purchased flag from the PanDuanIsShop array of a response: a Count of
 * "0" clears the flag and "1" sets it. No progress view is shown, and onFailure is not overridden
 * here.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopCheckCallback extends AsyncHttpResponseHandler
{

    final City_xiangActivity activity;

    ShopCheckCallback(City_xiangActivity cityactivity)
    {
        super();
        this.activity = cityactivity;
    }

    @Override
    public void onStart()
    {
        // Logs an int extra from the activity's launch intent, which defaults to 0 when absent.
        Log.i("   didiiididid", "" + activity.getIntent().getIntExtra("", 0));
        super.onStart();
    }

    @Override
    public void onSuccess(String s)
    {
        try
        {
			JSONArray jsonarray = (new JSONObject(s)).getJSONArray("PanDuanIsShop");
			if(jsonarray != null && jsonarray.length() > 0)
			{
				for(int i = 0; i < jsonarray.length(); i++)
				{
					String s1 = jsonarray.getJSONObject(i).getString("Count");
					// Entries are read in order, so with several entries the last "0" or "1" wins.
					// Other values, an empty array or a missing array leave the flag unchanged.
					if(s1.equals("0"))
					{
						activity.purchased = false;
					}else
					{
						if(s1.equals("1"))
						{
							activity.purchased = true;
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
        super.onSuccess(s);
    }
}
