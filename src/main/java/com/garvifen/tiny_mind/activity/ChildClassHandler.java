/*
 * Fills CityActivity's popup category list from a server response. On success it parses the
 * ProductChildClass array into CategoryItem entries kept in the activity's shared popupItems list.
 * It hands that list to the activity's CategoryMenu adapter, attaches the adapter to popupList and
 * makes the list visible if it was invisible. Both success and failure dismiss the progress dialog
 * shown in onStart.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;
import android.view.View;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.CategoryMenu;
import com.garvifen.tiny_mind.model.CategoryItem;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChildClassHandler extends AsyncHttpResponseHandler
{

    final CityActivity activity;

    ChildClassHandler(CityActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
    	activity.showProgress("");
        super.onStart();
    }

    @Override
    public void onSuccess(String content)
    {
        Log.i("CityActivity", content);
        try
        {
            JSONArray classes = new JSONObject(content).getJSONArray("ProductChildClass");
            // An empty array only shows a toast and leaves the existing popup items and adapter
            // untouched.
            if(classes == null || classes.length() <= 0)
            {
            	activity.showToast("\u6CA1\u6709\u6570\u636E\u00b7\u00b7\u00b7\u00b7");
            }else
            {
                if(activity.popupItems == null){
                	activity.popupItems = new LinkedList();
                }
                // Calling removeAll with the list itself empties it, so each response replaces the
                // previous items instead of adding to them. The list and the menu adapter are
                // created on first use and reused afterwards.
                activity.popupItems.removeAll(activity.popupItems);
                if(activity.cityMenu == null){
                	activity.cityMenu = new CategoryMenu(activity);
                }
                for(int i = 0; i < classes.length(); i++)
                {
                    JSONObject childClass = classes.getJSONObject(i);
                    String classId = childClass.getString("ClassID");
                    String className = childClass.getString("ClassName");
                    // ClassID arrives as a string and is parsed to an int, so "12" becomes 12.
                    activity.popupItems.add(new CategoryItem(Integer.valueOf(classId).intValue(), className));
                }

                activity.cityMenu.setItems(activity.popupItems);
                activity.popupList.setAdapter(activity.cityMenu);
                // Only INVISIBLE is switched to VISIBLE; a list set to GONE stays gone.
                if(activity.popupList.getVisibility() == View.INVISIBLE)
                {
                    activity.popupList.setVisibility(View.VISIBLE);
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            // A malformed response shows a format-error toast, then still falls through to
            // dismissProgress below.
            activity.showToast("数据格式错误！");
        }
        activity.dismissProgress();
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.showToast("网络连接失败!");
        activity.dismissProgress();
        super.onFailure(error, content);
    }
}
