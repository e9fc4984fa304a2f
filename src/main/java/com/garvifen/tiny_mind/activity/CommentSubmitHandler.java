/*
 * Handles the response to a comment submission for PinLActivity. onStart shows a progress dialog,
 * onSuccess reads the "BaoBeiPingFen" array and reports each entry's Count, and both onSuccess and
 * onFailure dismiss the dialog.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitHandler extends AsyncHttpResponseHandler {
    final PinLActivity activity;

    CommentSubmitHandler(PinLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress("正在提交，请稍后·····");
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {

        Log.i("content", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("BaoBeiPingFen");
            // A missing "BaoBeiPingFen" key throws JSONException, so no toast appears, and an
            // empty array also shows nothing.
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    String count = array.getJSONObject(i).getString("Count");
                    // Count "1" means success and closes the screen, and any other value shows the
                    // failure toast. With several entries, each one shows its own toast.
                    if (count.equals("1")) {
                        activity.showToast("评论成功！");
                        activity.finish();
                    } else {
                        activity.showToast("评论失败！");
                    }

                }

            }
        } catch (JSONException e) {

            e.printStackTrace();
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
