/*
 * Handles the positive button of the buy dialog by sending one purchase request for the video at
 * the activity's selected position, with the reply going to VideoCheckCallback.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * “现在购买”: buys the tapped video (VideoJiFei.aspx, a=2); VideoCheckCallback plays it once bought.
 */
class BuyClickListener implements DialogInterface.OnClickListener {
    final VideoActivity activity;

    BuyClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        RequestParams params = new RequestParams();
        params.put("memberid", PrefsUtil.getString(activity, "userID"));
        // The row is read from activity.items at selectedPosition, so both must still point at the
        // tapped row when the button is pressed.
        params.put("videoid", String.valueOf(activity.items.get(activity.selectedPosition).getId()));
        params.put("a", "2");
        new AsyncHttpClient().get("http://wan.server.example/VideoJiFei.aspx?" + params.toString(),
                new VideoCheckCallback(activity));
    }
}
