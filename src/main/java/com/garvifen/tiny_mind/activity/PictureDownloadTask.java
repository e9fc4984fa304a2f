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

    PictureDownloadTask(ExperActivity experactivity, String s, int i)
    {
        super();
        this.activity = experactivity;
        this.url = s;
        this.imageIndex = i;
    }

    @Override
    public void run()
    {
        try
        {
            URL url=new URL(this.url);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(10000);
            InputStream inputstream = conn.getInputStream();
            if(imageIndex == 1)
            {
                activity.zoomBitmap = BitmapFactory.decodeStream(inputstream);
            }
            else
            {
                activity.pictureBitmap = BitmapFactory.decodeStream(inputstream);
            }
            activity.handler.sendEmptyMessage(imageIndex);
            inputstream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
