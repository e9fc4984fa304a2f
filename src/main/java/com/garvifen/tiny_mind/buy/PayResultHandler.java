/*
 * Receives payment results as Messages whose obj is the result string. For what 1 or 2 it checks
 * PrefsUtil.isSuccess; on success it shows the result and calls submitDirectPurchase, otherwise it
 * shows a toast.
 */
package com.garvifen.tiny_mind.buy;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * 支付结果回调处理
 */
class PayResultHandler extends Handler {

    private final City_xiangActivity activity;

    PayResultHandler(City_xiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so obj must be a String or null for every message,
        // ignored codes included.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 1:
            case 2:
                if (PrefsUtil.isSuccess(result)) {
                    PrefsUtil.showResult(activity, "");
                    Log.i("City_xiangActivity支付后", "");
                    activity.submitDirectPurchase();
                } else {
                    activity.showToast("");
                }
                break;
            default:
                break;
        }
    }
}
