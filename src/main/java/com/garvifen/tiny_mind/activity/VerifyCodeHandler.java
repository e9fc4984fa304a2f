/*
 * Interprets a verification code response for TelephoneActivity from its top-level Count, with the
 * phone number fixed at construction.
 */
package com.garvifen.tiny_mind.activity;

import android.util.Log;

import com.anjoyo.net.AsyncHttpResponseHandler;
import com.garvifen.tiny_mind.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeHandler extends AsyncHttpResponseHandler {
    final TelephoneActivity activity;

    VerifyCodeHandler(TelephoneActivity activity, String telephone) {
        this.activity = activity;
        phone = telephone;
    }

    private final String phone;

    @Override
    public void onSuccess(String content) {
        Log.i("获取验证码", content);
        try {
            String count = new JSONObject(content).getString("Count");
            // "0", "1" and "2" each show a toast and return before super.onSuccess, while "3"
            // passes the stored number to updatePhone and falls through. Any other Count does
            // nothing.
            if (count.equals("0")) {
                PrefsUtil.showToast(activity, "验证码发送失败,请重试!");
                return;
            } else if (count.equals("1")) {
                PrefsUtil.showToast(activity, "验证码发送成功!");
                return;
            } else if (count.equals("2")) {
                PrefsUtil.showToast(activity, "您输入的验证码不正确!!");
                return;
            } else if (count.equals("3")) {
                activity.updatePhone(phone);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        super.onSuccess(content);
    }
}
