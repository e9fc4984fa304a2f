/*
 * Loads the experience type list for VideoActivity into a game list. onStart shows the loading
 * view, and onSuccess turns each "TypeList" entry into a GameInfo appended to activity.items, then
 * binds a new GameListAdapter over that list to the list view. Success and failure both hide the
 * loading view, so it is cleared after either outcome.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExperTypeHandler extends AsyncHttpResponseHandler {
    final VideoActivity activity;

    ExperTypeHandler(VideoActivity activity) {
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
            JSONArray array = new JSONObject(content).getJSONArray("TypeList");
            if (array != null && array.length() > 0) {
                // items is created lazily and is not cleared here, so a second successful load
                // appends to the entries already present.
                if (activity.items == null) {
                    activity.items = new ArrayList<GameInfo>();
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject game = array.getJSONObject(i);
                    long id = game.getLong("Id");

                    String title = game.getString("ExperienceType");
                    String pic = game.getString("ExperiencePic");
                    String desc = game.getString("ExperienceDesc");
                    String type = game.getString("ShopType");
                    Log.i("ShopType", type);
                    // The image URL is the fixed image path joined with ExperiencePic. The
                    // description and ShopType pass through unchanged, with the fourth argument
                    // fixed to false and the sixth empty.
                    activity.items
                            .add(new GameInfo(id, title, desc, false, "http://admin.store.example/wjlyIMG/"
                                    + pic, "", type));

                }
                GameListAdapter adapter = new GameListAdapter(activity,
                        activity.items, true,
                        true);

                activity.listView.setAdapter(adapter);
            } else {
                activity.showToast("没有相关数据·····");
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
