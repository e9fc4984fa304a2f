/*
 * Fills VideoGame_Activity's list from a reply holding a "VideoList" array. Each entry becomes a
 * GameInfo row whose image address is a fixed host prefix plus VideoPic, and the new list replaces
 * the activity's items and adapter. The loading view is shown when the request starts and hidden
 * after every reply. Subclasses switch off the load-more footer through paged().
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of one type from "VideoList" as GameInfo rows, the stream's address in url.
 * A full page adds the load-more footer once.
 */
class VideoListCallback extends AsyncHttpResponseHandler {
    final VideoGame_Activity activity;

    VideoListCallback(VideoGame_Activity activity) {
        this.activity = activity;
    }

    /** Whether a full page adds the load-more footer. */
    boolean paged() {
        // VideoSearchCallback overrides this to return false.
        return true;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONArray array = new JSONObject(content).getJSONArray("VideoList");
            if (array != null && array.length() > 0) {
                // A new list on each reply, so a longer reload after load-more replaces the rows
                // rather than appending to them.
                activity.items = new ArrayList<GameInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject video = array.getJSONObject(i);
                    activity.items.add(new GameInfo(video.getLong("Id"), video.getString("VideoName"),
                            video.getString("VideoDesc"), false, "http://houtai.server.example/wjlyIMG/"
                            + video.getString("VideoPic"), video.getString("VideoUrl"), ""));
                }
                // Added once and only for a full page: with pageSize 10, ten rows add the footer
                // and seven do not.
                if (paged() && activity.items.size() >= activity.pageSize && activity.listView.getFooterViewsCount() == 0) {
                    activity.listView.addFooterView(activity.loadMoreButton);
                }
                activity.listView.setAdapter(new GameListAdapter(activity, activity.items, true, true));
            } else {
                // On an empty list the previous rows and adapter stay in place.
                activity.showToast("没有相关数据·····");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the loading view is hidden even when parsing fails.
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
