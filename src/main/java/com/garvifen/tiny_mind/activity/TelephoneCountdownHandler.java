/*
 * Runs the resend countdown on the verification code button. Each message 1 lowers
 * countdownSeconds by one, disables the button and shows the remaining seconds, then posts itself
 * again one second later. At zero the button is re-enabled, its text and background are restored,
 * and the counter is reset to 120.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Handler;
import android.os.Message;

import com.garvifen.com.tiny_mind.R;

class TelephoneCountdownHandler extends Handler {
    final TelephoneActivity activity;

    TelephoneCountdownHandler(TelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                activity.countdownSeconds--;
                activity.sendCodeButton.setClickable(false);
                activity.sendCodeButton
                        .setBackgroundResource(R.drawable.send_phone1);
                activity.sendCodeButton.setText(String.valueOf(activity.countdownSeconds)
                        + "秒");
                // Starting from 120, the button reads "119秒" after the first tick and reaches zero
                // after 120 ticks, about two minutes.
                if (activity.countdownSeconds > 0) {
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    activity.countdownThread = null;
                    activity.sendCodeButton.setClickable(true);
                    activity.sendCodeButton
                            .setBackgroundResource(R.drawable.send_phone);
                    activity.sendCodeButton.setText("发送手机验证码");
                    if ((activity.countdownThread != null)) {
                        activity.countdownThread.interrupt();// 中断线程
                    }
                    activity.countdownSeconds = 120;
                }
                break;

            default:
                break;
        }
    }
}
