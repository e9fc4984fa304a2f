/*
 * Runs the send-code button countdown on LoginActivity. Each message with what == 1 lowers
 * countdownSeconds by one, disables the button and shows the seconds left. It then posts the next
 * tick one second later through activity.handler, until the count reaches 0 and the button is
 * restored.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Handler;
import android.os.Message;

import com.garvifen.com.tiny_mind.R;

class LoginCountdownHandler extends Handler {

	final LoginActivity activity;

	LoginCountdownHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.countdownSeconds--;
			activity.sendCodeButton.setClickable(false);
			activity.sendCodeButton.setBackgroundResource(R.drawable.send_phone1);
			activity.sendCodeButton.setText(activity.countdownSeconds + "秒");

			if (activity.countdownSeconds <= 0) { // 倒计时结束
				activity.countdownThread = null;
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setBackgroundResource(R.drawable.send_phone);
				activity.sendCodeButton.setText("发送手机验证码");

				if (activity.countdownThread != null) {
					activity.countdownThread.interrupt();
				}
				// Reset so the next countdown again runs 120 ticks of one second each.
				activity.countdownSeconds = 120;
			} else {
				activity.handler.sendEmptyMessageDelayed(1, 1000);
			}

			break;
		}
	}
}
