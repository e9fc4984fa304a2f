/*
 * Handles the response to a child-class request on the city screen, turning the ProductChildClass
 * array into CategoryItem entries shown in the activity's popup list. onStart shows a progress
 * dialog, and every success path (filled array, empty array, bad JSON) dismisses it after the try
 * block, as does a network failure. The activity's popupItems list and cityAdapter are created on
 * first use and reused on later responses, so each success replaces the list contents rather than
 * adding to them.
 */
package com.garvifen.tiny_mind.buy;

import android.util.Log;
import android.view.View;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.CategoryMenu;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChildClassResponseHandler extends AsyncHttpResponseHandler {
    final CityActivity activity;

    ChildClassResponseHandler(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showProgress("数据加载····");
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        Log.i("CityActivity", response);
        try {
            JSONArray classes = new JSONObject(response).getJSONArray("ProductChildClass");
            if (classes != null && classes.length() > 0) {
                if (this.activity.popupItems == null)
                    this.activity.popupItems = new LinkedList();
                // Removing the list from itself empties it, so entries from an earlier response do
                // not pile up.
                this.activity.popupItems.removeAll(this.activity.popupItems);
                if (this.activity.cityAdapter == null)
                    this.activity.cityAdapter = new CategoryMenu(this.activity);
                // The loop ends inside its own body: once every class has been read, the filled
                // list is handed to the adapter, the adapter is attached, and the popup is made
                // visible if it was invisible.
                for (int i = 0; ; i++) {
                    if (i >= classes.length()) {
                        this.activity.cityAdapter.setItems(this.activity.popupItems);
                        this.activity.popupList.setAdapter(this.activity.cityAdapter);
                        if (this.activity.popupList.getVisibility() == View.INVISIBLE)
                            this.activity.popupList.setVisibility(View.VISIBLE);
                        break;
                    }
                    JSONObject childClass = classes.getJSONObject(i);
                    String classId = childClass.getString("ClassID");
                    String className = childClass.getString("ClassName");
                    // ClassID arrives as a string and is converted to an int, so "12" becomes 12.
                    this.activity.popupItems.add(new CategoryItem(Integer.valueOf(classId).intValue(), className));
                }
            } else {
                this.activity.showToast("没有数据····");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the existing adapter, if there is one, is refreshed and an error
            // toast is shown; the progress dialog is still dismissed below.
            if (this.activity.cityAdapter != null)
                this.activity.cityAdapter.notifyDataSetChanged();
            this.activity.showToast("数据格式错误！");
        }
        this.activity.dismissProgress();
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.activity.showToast("网络连接失败!");
        this.activity.dismissProgress();
        super.onFailure(error, content);
    }
}
