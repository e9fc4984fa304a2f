/*
 * Starts the countdown by posting the first tick, message 1, to activity.handler one second ahead.
 */
package com.garvifen.tiny_mind.activity;

class TelephoneCountdownThread extends Thread {
    final TelephoneActivity activity;

    TelephoneCountdownThread(TelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(1, 1000);
        super.run();
    }
}
