/*
 * Closes the scan capture activity by calling finish on it when the bound view is clicked.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * 关闭扫码页面的监听器
 */
class CaptureCloseListener implements View.OnClickListener
{
    final MipcaActivityCapture capture;

    CaptureCloseListener(MipcaActivityCapture capture)
    {
	super();
	this.capture = capture;
    }

    public void onClick(View view)
    {
	capture.finish();
    }
}
