package com.garvifen.tiny_mind.activity;

import com.anjoyo.net.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to VideoJiFei.aspx for VideoActivity: Count "1" = bought (plays the video), "0" = not
 * bought (offers to buy it), "2" = too few coins to buy it.
 */
class VideoCheckCallback extends AsyncHttpResponseHandler {
    final VideoActivity activity;

    VideoCheckCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        try {
            String count = new JSONObject(content).getString("Count");
            // The coin check comes first, so a Count of 2 never reaches showVideo.
            if (count.equals("2")) {
                activity.showToast("您的多币不足！");
            } else {
                // Any Count other than 1 or 2 counts as not bought. showVideo reads purchased, so
                // it must be set first.
                activity.purchased = count.equals("1");
                activity.showVideo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(content);
    }
}
