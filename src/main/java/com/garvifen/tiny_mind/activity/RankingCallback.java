/*
 * Loads the ranking list for FirstActivity. onStart shows the loading view. onSuccess turns each
 * "RecommendOrder" entry into a RankItem built from Given, counts, UserName and ID, then rebinds
 * rankAdapter to rankListView. Success and failure both hide the loading view; an empty array
 * shows a no-data toast instead.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.model.RankItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankingCallback extends AsyncHttpResponseHandler {
	
	final FirstActivity activity;
	
	
	RankingCallback(FirstActivity activity) {
		super();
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
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray("RecommendOrder");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("ID");
					String userName = jsonObject.getString("UserName");
					String given = jsonObject.getString("Given");
					String fenshu = jsonObject.getString("counts");
					 
					// Items are appended to the existing rankList, so rows from an earlier
					// successful call stay in it.
					activity.rankList.add(new RankItem(given, fenshu, userName, id));
				}

				activity.rankAdapter.setItems(activity.rankList);
				activity.rankListView.setAdapter(activity.rankAdapter);
			} else {
				activity.showToast("没有排名数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try block so a parse error still hides the loading view.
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
