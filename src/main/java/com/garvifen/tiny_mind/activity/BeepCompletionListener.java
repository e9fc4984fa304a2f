/*
 * Rewinds the MediaPlayer to position 0 when a sound finishes playing, so the next start plays the
 * beep from the beginning.
 */
package com.garvifen.tiny_mind.activity;

import android.media.MediaPlayer;

/**
 * 声音播放器的播放完成事件监听器
 * <p> 播放结束时，将播放进度恢复至 0
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MipcaActivityCapture capture;

    BeepCompletionListener(MipcaActivityCapture capture)
    {
	super();
	this.capture = capture;
    }

    public void onCompletion(MediaPlayer player)
    {
	player.seekTo(0);
    }
}
