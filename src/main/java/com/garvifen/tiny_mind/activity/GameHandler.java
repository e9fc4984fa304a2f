package com.garvifen.tiny_mind.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Acts on VideoChargeCallback's answer (what = Count, arg1 = row): 1 plays the video, 0 offers to
 * buy it (its “现在购买” button buys it with a=2), 2 says the coins are too few.
 */
class GameHandler extends Handler implements DialogInterface.OnClickListener
{
    final VideoGame_Activity activity;

    GameHandler(VideoGame_Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            activity.openVideo(message.arg1);
            break;
        case 0:
            new AlertDialog.Builder(activity)
                    .setTitle("提示：")
                    .setMessage("您尚未购买此套视频，是否购买？")
                    .setPositiveButton("现在购买", this)
                    .setNegativeButton("以后再说", null).show();
            break;
        case 2:
            activity.showToast("您的多币不足！");
            break;
        default:
            break;
        }
    }

    /**
     * which is ignored, since only the positive button uses this listener. It reads
     * selectedPosition, not the message's arg1, so selectedPosition must still point at the same
     * row.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        activity.chargeVideo(activity.items.get(activity.selectedPosition).getId(), "2", activity.selectedPosition);
    }
}
