/*
 * Places bitmaps decoded by PictureDownloadTask into ExperActivity's views on the thread that
 * created this handler. The message's what value is the image index the task was given.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class ExperHandler extends Handler
{

    final ExperActivity activity;

    ExperHandler(ExperActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1:
            Log.i("ExperActivity", "");
            // Index 1 shows zoomBitmap in zoomView, hides the loading view, then clears the
            // activity's reference to the bitmap.
            activity.zoomView.setImageBitmap(activity.zoomBitmap);
            activity.loadingView.setVisibility(View.GONE);
            activity.zoomBitmap = null;
            break;

        case 2:
            Log.i("ExperActivity", "");
            activity.photoView.setImageBitmap(activity.pictureBitmap);
            // MATRIX scaling lets the matrix set by PictureTouchListener take effect on photoView.
            activity.photoView.setScaleType(ImageView.ScaleType.MATRIX);
            activity.zoomBitmap = null;
            break;
        }
    }
}
