package com.garvifen.tiny_mind.activity;

/**
 * 1秒后发送Handler消息
 */
class SplashThread2 extends Thread
{
    final LoginActivity activity;

    SplashThread2(LoginActivity tiny_mind_loginActivity)
    {
	super();
	this.activity = tiny_mind_loginActivity;
    }

    public void run()
    {
	activity.handler.sendEmptyMessageDelayed(1, 1000L);
	super.run();
    }
}
