/*
 * Records in City_xiangActivity.purchased whether the product is already bought. A Count of "0"
 * sets the flag false and "1" sets it true. Any other value or a parse error leaves it unchanged.
 * When PanDuanIsShop holds several entries, the last recognised one wins.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PanDuanIsShop 响应 - 根据 Count 设置购买状态
 */
class ShopCheckHandler extends AsyncHttpResponseHandler {

    private final City_xiangActivity activity;

    ShopCheckHandler(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Only logs an int extra of the launching Intent, which defaults to 0 when absent.
        Log.i("   didiiididid",   activity.getIntent().getIntExtra("",0) + "");
        super.onStart();
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("PanDuanIsShop");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String checkString = obj.getString("Count");
                    if (checkString.equals("0")) {
                        activity.purchased = false;
                    } else if (checkString.equals("1")) {
                        activity.purchased = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(result);
    }
}
