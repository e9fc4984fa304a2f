/*
 * Parses the "VideoTypeList" reply for GamesMenuActivity into GameInfo rows, replacing the
 * contents of activity.games. It then binds a fresh GameListAdapter to the activity's list. A JSON
 * error shows a data-format toast.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoTypeResponseHandler extends AsyncHttpResponseHandler {

	final GamesMenuActivity activity;

	VideoTypeResponseHandler(GamesMenuActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void onSuccess(String content) {
		try {
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("VideoTypeList");
			// An empty array keeps the previous list and adapter.
			if (jsonArray != null && jsonArray.length() > 0) {

				if (activity.games == null) {
					activity.games = new ArrayList<GameInfo>();
				} else {
					// removeAll with the list itself empties it, so the same list object is
					// reused.
					activity.games.removeAll(activity.games);
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// "Id" arrives as text and is parsed, so "12" becomes 12.
					int id = Integer.valueOf(jsonObject.getString("Id"));
					String videoName = jsonObject.getString("VideoType");
					String videoPic = jsonObject.getString("VideoTypePic"); // 类型的图片
					String desc = jsonObject.getString("VideoTypeDesc"); // 类型说明
					// Image URL is the image-host prefix plus VideoTypePic; the two false flags go
					// to the adapter unchanged.
					activity.games.add(new GameInfo(id, videoName, desc,
							false, "http://houtai.server.example/wjlyIMG/" + videoPic));
				}

				// The footer is added only when at least 10 types arrived and none is attached
				// yet. 12 rows adds it, 8 does not, and a later reload never adds a second one.
				if (activity.games.size() >= 10 && activity.listView.getFooterViewsCount() == 0) {
					activity.listView.addFooterView(activity.loadMoreButton);
				}

				activity.adapter = new GameListAdapter(activity, activity.games,
						false, false);
				activity.listView.setAdapter(activity.adapter);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast("数据格式错误！");
		}
		super.onSuccess(content);
	}
}
