/*
 * Parses the response to ExperActivity's data request and fills two lists on the activity. The
 * first is dataList, made of GameInfo entries and shown in listView through a GameListAdapter. The
 * second is itemList, made of image URL strings and shown in itemListView through
 * ExperListAdapter. Before filling either list it requests one image with index 2, and the loading
 * view shown on start is hidden after success or failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.anjoyo.net.RequestParams;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExperDataCallback extends AsyncHttpResponseHandler
{

    final ExperActivity activity;
    /**
     * Kept only so that onStart can log the parameters that were sent.
     */
    private final RequestParams params;

    ExperDataCallback(ExperActivity activity, RequestParams params)
    {
        super();
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onStart()
    {
        Log.i("", "" + params.toString());
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content)
    {
        Log.i("", content);
        try
        {
            JSONObject json = new JSONObject(content);
            // The second argument is the image index: this call uses 2, while
            // ExperItemClickListener uses 1 for tapped images.
            activity.downloadImage("" + json.getString(""), 2);
            JSONArray dataArray = json.getJSONArray("");
            if(dataArray != null && dataArray.length() > 0)
            {
                // A non-empty array replaces the activity's list with a fresh ArrayList and a
                // fresh adapter. An empty array leaves the previous list and adapter in place.
                activity.dataList = new ArrayList();
                for(int i = 0; i < dataArray.length(); i++)
                {
                    JSONObject data = dataArray.getJSONObject(i);
                    activity.dataList.add(new GameInfo(data.getLong(""), data.getString(""), data.getString(""), false, "" + data.getString(""), "", ""));
                }

                activity.listAdapter = new GameListAdapter(activity, activity.dataList, true, false);
                activity.listView.setAdapter(activity.listAdapter);
            }
            // Both arrays share one try block, so if an earlier read throws, this array is never
            // reached.
            JSONArray itemArray = json.getJSONArray("");
            if(itemArray != null && itemArray.length() > 0)
            {
                activity.itemList = new ArrayList();
                for(int j = 0; j < itemArray.length(); j++)
                {
                    JSONObject item = itemArray.getJSONObject(j);
                    activity.itemList.add("" + item.getString(""));
                }

                // ExperListAdapter reads activity.itemList directly, so the list has to be
                // assigned before this adapter is set.
                activity.experAdapter = new ExperListAdapter(activity);
                activity.itemListView.setAdapter(activity.experAdapter);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        activity.hideLoading(activity.loadingView);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
