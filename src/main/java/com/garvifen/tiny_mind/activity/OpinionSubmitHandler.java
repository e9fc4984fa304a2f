/*
 * Handles the result of submitting feedback for OpinionActivity. A progress dialog shows on start
 * and is dismissed after any success or failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class OpinionSubmitHandler extends AsyncHttpResponseHandler {
    final OpinionActivity activity;

    OpinionSubmitHandler(OpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress("正在提交···");
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {

        Log.i("OpinionActivity", content);

        try {
            String count = new JSONObject(content).getString("Count");
            // Only a top-level Count of "2" counts as success and closes the screen. Any other
            // value shows the failure toast, and a body without Count reaches the format-error
            // toast.
            if (count.equals("2")) {
                activity.showToast("提交成功！");

                activity.finish();
            } else {
                activity.showToast("提交失败！");
            }

        } catch (JSONException e) {

            e.printStackTrace();
            activity.showToast("数据格式错误！");
        }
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
