/*
 * Handles the server reply to a change request sent from AmendActivity. onStart shows a progress
 * dialog, and onSuccess reads the reply array chosen by activity.mode: mode 0 reads "UpMemberName"
 * and mode 1 reads "UpEmail". onSuccess then acts on each item's "Count", and both onSuccess and
 * onFailure dismiss the dialog.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AmendResponseHandler extends AsyncHttpResponseHandler {

	final AmendActivity activity;
	
	
	AmendResponseHandler(AmendActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.showProgress("正在提交,请稍后···");
		super.onStart();
	}

	@Override
	public void onSuccess(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = null;
			switch (activity.mode) {
			case 0:
				jsonArray = jsonObject.getJSONArray("UpMemberName");
				break;
			case 1:
				jsonArray = jsonObject.getJSONArray("UpEmail");
				break;
			}
			// Each item is checked on its own. "0" shows a failure toast, "1" shows a success
			// toast and finishes the activity, and any other value does nothing here.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String count = item.getString("Count");
				if (count.equals("0")) {
					activity.showToast("修改失败！");
				}
				if (count.equals("1")) {
					activity.showToast("修改成功！");
					activity.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try block so the dialog also closes when the JSON fails to parse.
		activity.dismissProgress();
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast("网络连接失败!");
		activity.dismissProgress();
		super.onFailure(error, content);
	}
}
