/*
 * Loads the interactive game list for VideoActivity. It shows the loading view, parses each entry
 * of the reply into a GameInfo, stores the results in the activity's items and sets a new
 * GameListAdapter on its list view.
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
 * Lists the interactive games from "HuDongGames" as GameInfo rows; the game's page goes in url.
 */
class InteractiveListCallback extends AsyncHttpResponseHandler {
    final VideoActivity activity;

    InteractiveListCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading(activity.loadingView);
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONArray array = new JSONObject(content).getJSONArray("HuDongGames");
            if (array != null && array.length() > 0) {
                // A non-empty reply replaces items with a new list, so rows from an earlier load
                // are dropped; an empty reply keeps the old items.
                activity.items = new ArrayList<GameInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject game = array.getJSONObject(i);
                    // Each GameInfo gets the id, name, description, false, the picture name
                    // appended to the image base URL, the HttpAddr page and an empty string.
                    activity.items.add(new GameInfo(game.getLong("Id"), game.getString("GameName"),
                            game.getString("GameDesc"), false, "http://admin.store.example/wjlyIMG/"
                            + game.getString("GamePic"), game.getString("HttpAddr"), ""));
                }
                activity.listView.setAdapter(new GameListAdapter(activity, activity.items, true, true));
            } else {
                activity.showToast("没有相关数据·····");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, so a malformed reply still hides the loading view.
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
