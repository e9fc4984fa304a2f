/*
 * Parses the cart reply for CarFragment. It reads the array under the mode's key and appends one
 * unselected CarItem per entry to the fragment's items, prefixing the picture name with the mode's
 * image host. It then hands the list to the adapter and attaches the adapter.
 */
package com.garvifen.tiny_mind.fragment;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.model.CarItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the cart ("MyDDC" on the coin site, "MyGouWuChe" on the cash site) into CarItem rows.
 */
class CarLoadHandler extends AsyncHttpResponseHandler {
    final CarFragment fragment;

    CarLoadHandler(CarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        Log.i("CarFragment购物车", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray(fragment.moneyMode ? "MyGouWuChe" : "MyDDC");
            String imageHost = fragment.moneyMode ? "http://admin.store.example/IMG/"
                    : "http://www.store.example/IMG/";
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                // Rows are appended to the fragment's existing list; ProductPrice arrives as text
                // and is parsed to a double here.
                fragment.items.add(new CarItem(row.getLong("ID"), row.getString("ProductName"),
                        row.getInt("Quantity"), Double.parseDouble(row.getString("ProductPrice")),
                        imageHost + row.getString("ProductPic"), false,
                        row.getString("Specification")));
            }
            // An empty cart still gets the adapter attached, with no rows.
            if (array.length() == 0) {
                PrefsUtil.showToast(fragment.listView.getContext(), "购物车是空的！");
            }
            fragment.adapter.setItems(fragment.items);
            fragment.listView.setAdapter(fragment.adapter);
        } catch (JSONException e) {
            // On a JSON error the adapter is not attached, and rows appended before the error stay
            // in items.
            e.printStackTrace();
        }
        super.onSuccess(content);
    }
}
