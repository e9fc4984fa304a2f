/*
 * Runs as a background thread that downloads one image URL and decodes it into an ExperActivity
 * bitmap field chosen by imageIndex. It then sends the activity's handler a message whose code is
 * imageIndex, so the bitmap is displayed on the handler's thread.
 */
package com.garvifen.tiny_mind.activity;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class PictureDownloadTask extends Thread
{

    final ExperActivity activity;
    private final String url;
    private final int imageIndex;

    PictureDownloadTask(ExperActivity activity, String url, int imageIndex)
    {
        super();
        this.activity = activity;
        this.url = url;
        this.imageIndex = imageIndex;
    }

    @Override
    public void run()
    {
        try
        {
            URLConnection conn = new URL(url).openConnection();
            // Only connecting is limited to 10 seconds; no read timeout is set on the stream here.
            conn.setConnectTimeout(10000);
            InputStream inputstream = conn.getInputStream();
            // Index 1 writes zoomBitmap and any other value writes pictureBitmap, but ExperHandler
            // acts only on 1 and 2.
            if(imageIndex == 1)
            {
                activity.zoomBitmap = BitmapFactory.decodeStream(inputstream);
            }
            else
            {
                activity.pictureBitmap = BitmapFactory.decodeStream(inputstream);
            }
            // The bitmap field is assigned before the message is sent, so the handler reads the
            // new bitmap. If any exception is thrown earlier, including a failed connection, it is
            // only printed and no message is sent.
            activity.handler.sendEmptyMessage(imageIndex);
            inputstream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
