/*
 * Applies the result of a password change for PasswordActivity. onSuccess reads the "UpMemberPwd"
 * array, and on success it stores a value derived from the new password in newPwdEdit, so that
 * field must still hold the submitted text when the response arrives. The progress dialog opened
 * in onStart is dismissed after success, a parse error or a network failure.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordChangeHandler extends AsyncHttpResponseHandler {
    final PasswordActivity activity;

    PasswordChangeHandler(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress("正在提交，请稍后······");
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        Log.i("PasswordActivity", content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("UpMemberPwd");
            if (array != null && array.length() > 0) {
                // Each entry carries its own Count. "0" shows failure, and "1" saves the new password,
                // shows success and closes the screen. Any other value, or an empty array, shows nothing.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject item = array.getJSONObject(i);

                    String count = item.getString("Count");
                    if (count.equals("0")) {
                        activity.showToast("修改失败！");
                    }
                    if (count.equals("1")) {
                        // The stored value is the result of PrefsUtil.hashPassword on the trimmed
                        // input, so leading or trailing spaces in the field are dropped before it
                        // is saved.
                        PrefsUtil.saveString(activity, "password", PrefsUtil.hashPassword(activity.newPwdEdit.getText().toString().trim()));
                        activity.showToast("修改成功！");
                        activity.finish();
                    }
                }
            }
        } catch (JSONException e) {

            // A missing array or Count is only logged, so the user sees no message in that case.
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
