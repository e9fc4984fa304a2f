/*
 * Applies the result of changing the phone number for TelephoneActivity. onSuccess reads the
 * "UpTel" array and acts on each entry's Count. Success, failure, a parse error and a network
 * failure each dismiss the dialog held in activity.submitDialog, which onStart must have created
 * first.
 */
package com.garvifen.tiny_mind.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a new phone number. Each start builds a fresh ProgressDialog and stores it in
 * activity.submitDialog.
 */
class TelephoneModifyHandler extends AsyncHttpResponseHandler {
    final TelephoneActivity activity;

    TelephoneModifyHandler(TelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.submitDialog = new ProgressDialog(activity);
        activity.submitDialog.setMessage("正在提交, 请稍后···");
        activity.submitDialog.show();
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("提交新的手机后", "http://test.store.example/" + content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("UpTel");
            if (array != null && array.length() > 0) {

                // Count "0" means the number is already registered and "2" means the change
                // failed. Both return at once, so later entries are not read and super.onSuccess
                // is not called.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject item = array.getJSONObject(i);

                    String count = item.getString("Count");
                    if (count.equals("0")) {
                        PrefsUtil.showToast(activity, "手机号码已被注册！");

                        activity.submitDialog.dismiss();
                        return;
                    }
                    if (count.equals("2")) {
                        PrefsUtil.showToast(activity, "修改失败， 请重试！");
                        activity.submitDialog.dismiss();
                        return;
                    }
                    // Count "1" shows success and finishes the activity. Unlike the other cases it
                    // does not return, so the loop and the dismiss after it still run.
                    if (count.equals("1")) {
                        PrefsUtil.showToast(activity, "修改成功！");
                        activity.submitDialog.dismiss();
                        activity.finish();
                    }
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
            PrefsUtil.showToast(activity, "数据格式错误！");
        }
        activity.submitDialog.dismiss();
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        PrefsUtil.showToast(activity, "网络连接失败!");
        activity.submitDialog.dismiss();
        super.onFailure(error, content);
    }
}
