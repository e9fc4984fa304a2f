/*
 * Parses a news list response for NewsActivity. useMaiServer chooses both the array key
 * ("NewsList" or "PubNews") and the image host, so the flag must match the server that was
 * queried. Each entry becomes a NewsItem appended to activity.newsItems, and the shared adapter is
 * then given the list and set on newsList. Loading is shown on start and hidden after success or
 * failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.model.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsResponseHandler extends AsyncHttpResponseHandler {
    final NewsActivity activity;

    NewsResponseHandler(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("NewsActivity", "买" + content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array;
            if (activity.useMaiServer) {
                array = object.getJSONArray("NewsList");
            } else {
                array = object.getJSONArray("PubNews");
            }
            // An empty array leaves the list unchanged and shows no message, and a missing key
            // throws JSONException, which is only logged.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject news = array.getJSONObject(i);
                    long id = news.getLong("ID");
                    String title = news.getString("Title");
                    String time = news.getString("NPubTime");
                    String pic;
                    if (activity.useMaiServer) {
                        pic = "http://admin.store.example/IMG/"
                                + news.getString("NPic");
                    } else {

                        pic = "http://test.store.example/Img/"
                                + news.getString("NPic");
                    }

                    // newsItems is appended to and not cleared here, so each further page adds to
                    // the entries already shown.
                    activity.newsItems.add(new NewsItem(id, title, time, pic));
                    Log.i("NewsActivity", "http://test.store.example/Img/"
                            + pic);
                }
                activity.adapter.setItems(activity.newsItems);
                activity.newsList.setAdapter(activity.adapter);

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        activity.hideLoading(activity.loadingView);
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showToast("网络连接失败!");
        activity.hideLoading(activity.loadingView);
        super.onFailure(error, content);
    }
}
