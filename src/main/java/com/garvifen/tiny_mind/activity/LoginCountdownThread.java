/*
 * Uses a new thread only to post message what=1 to LoginActivity's handler with a one-second
 * delay. The handler's own looper delivers that message.
 */
package com.garvifen.tiny_mind.activity;

/**
 * 1秒后发送Handler消息
 */
class LoginCountdownThread extends Thread
{
    final LoginActivity activity;

    LoginCountdownThread(LoginActivity activity)
    {
	super();
	this.activity = activity;
    }

    public void run()
    {
	activity.handler.sendEmptyMessageDelayed(1, 1000L);
	super.run();
    }
}
