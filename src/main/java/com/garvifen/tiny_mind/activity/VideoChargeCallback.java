/*
 * Handles the reply to a charge request for one row of VideoGame_Activity by forwarding the
 * reply's Count, together with the row, to the activity's handler, which decides what happens
 * next.
 */
package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to VideoJiFei.aspx: hands Count and the tapped row to activity.handler (GameHandler).
 */
class VideoChargeCallback extends AsyncHttpResponseHandler {
    final VideoGame_Activity activity;
    private final int position;

    VideoChargeCallback(VideoGame_Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String content) {
        try {
            String count = new JSONObject(content).getString("Count");
            // Count becomes the message's what ("1" gives 1) and the row position its arg1, so the
            // handler can tell outcome and row apart; arg2 is unused.
            activity.handler.obtainMessage(Integer.valueOf(count), position, 0).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(content);
    }
}
