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
    private final RequestParams params;

    ExperDataCallback(ExperActivity experactivity, RequestParams requestparams)
    {
        super();
        this.activity = experactivity;
        this.params = requestparams;
    }

    @Override
    public void onStart()
    {
        Log.i("", "" + params.toString());
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String s)
    {
        Log.i("", s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.getString("");
            activity.downloadImage("" + s1, 2);
            JSONArray jsonarray = jsonobject.getJSONArray("");
            if(jsonarray != null && jsonarray.length() > 0)
            {
                activity.dataList = new ArrayList();
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    activity.dataList.add(new GameInfo(jsonobject1.getLong(""), jsonobject1.getString(""), jsonobject1.getString(""), false, "" + jsonobject1.getString(""), "", ""));
                }

                activity.listAdapter = new GameListAdapter(activity, activity.dataList, true, false);
                activity.listView.setAdapter(activity.listAdapter);
            }
            JSONArray jsonarray1 = jsonobject.getJSONArray("");
            if(jsonarray1 != null && jsonarray1.length() > 0)
            {
                activity.itemList = new ArrayList();
                for(int j = 0; j < jsonarray1.length(); j++)
                {
                    JSONObject jsonobject2 = jsonarray1.getJSONObject(j);
                    activity.itemList.add("" + jsonobject2.getString(""));
                }

                activity.experAdapter = new ExperListAdapter(activity);
                activity.itemListView.setAdapter(activity.experAdapter);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        activity.hideLoading(activity.loadingView);
        super.onSuccess(s);
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(throwable, s);
    }
}
