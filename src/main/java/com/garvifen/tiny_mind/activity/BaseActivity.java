/*
 * Base class for the app's activities. onCreate runs the subclass's initView, initData and
 * initListener in that order, but only when PrefsUtil reports a network connection; otherwise it
 * just shows a toast. It also supplies UI helpers the response handlers call: an animated show and
 * hide for a loading view, a single reusable non-cancelable progress dialog, and long toasts.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * @ClassName: BaseActivity
 * @Description: 所有Activity页面的基类，初始化Activity的入口
 */
public abstract class BaseActivity extends Activity
{
    /**
     * Created on the first showProgress and reused after that; dismissProgress does nothing until
     * then.
     */
    private ProgressDialog progressDialog;

    /**
     * @Title: hideLoading
     * @Description: 隐藏“正在加载中” 控件，同时做了一个由大变小、由实变虚的过渡动画
     * @param pl 需要做隐藏动画的控件
     * @return void 返回类型
     */
    public void hideLoading(View pl)
    {
	// Fade from 1 to 0 and scale from 1 to 0 run together for 1000 ms. AnimationSet(false) lets
	// each child keep its own interpolator.
	AlphaAnimation galleryAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
	galleryAlphaAnimation.setDuration(1000L);
	ScaleAnimation galleryScaleAnimation = new ScaleAnimation(1.0F, 0.0F,
	    1.0F, 0.0F);
	galleryScaleAnimation.setDuration(1000L);
	AnimationSet galleryAnimationSet = new AnimationSet(false);
	galleryAnimationSet.addAnimation(galleryScaleAnimation);
	galleryAnimationSet.addAnimation(galleryAlphaAnimation);
	pl.setAnimation(galleryAnimationSet);
	pl.startAnimation(galleryAnimationSet);
	// Visibility changes right after the animation starts, not when it ends.
	pl.setVisibility(View.GONE);
    }

    public abstract void initData();

    public abstract void initListener();

    /**
     * @Title: initView
     * @Description: 初始化界面，不需要主动调用
     * @return void 返回类型
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	// Without a connection none of the three init methods run, so the subclass's views and
	// listeners are never set up.
	if (PrefsUtil.isNetworkConnected(this))
	{
	    // Views come first so data loading and listener setup can use them.
	    initView();
	    initData();
	    initListener();
	} else
	{
	    showToast("网络连接失败!");
	}
    }

    /**
     * @Title: showLoading
     * @Description: 展示 “正在加载中” 控件， 同时做了一个由小变大、由虚变实的过渡动画
     * @param pl 需要做展示动画的控件
     * @return void 返回类型
     */
    public void showLoading(View pl)
    {
	// Made visible first so the 1000 ms grow from 0 to full size and fade in can be seen. With no
	// pivot given, scaling grows from the view's top-left corner.
	pl.setVisibility(View.VISIBLE);
	AlphaAnimation galleryAlphaAnimation = new AlphaAnimation(0.f, 1.f);
	galleryAlphaAnimation.setDuration(1000L);
	ScaleAnimation galleryScaleAnimation = new ScaleAnimation(0.f, 1.f,
	    0.f, 1.f);
	galleryScaleAnimation.setDuration(1000L);
	AnimationSet galleryAnimationSet = new AnimationSet(false);
	galleryAnimationSet.addAnimation(galleryScaleAnimation);
	galleryAnimationSet.addAnimation(galleryAlphaAnimation);
	pl.setAnimation(galleryAnimationSet);
	pl.startAnimation(galleryAnimationSet);
    }

    public void showProgress(String message)
    {
	if (progressDialog == null)
	{
	    progressDialog = new ProgressDialog(this);
	}
	progressDialog.setMessage(message);
	// The user cannot close the dialog, so every caller must call dismissProgress on each outcome.
	progressDialog.setCancelable(false);
	progressDialog.show();
    }

    public void showToast(String msg)
    {
	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void dismissProgress()
    {
	if (progressDialog != null)
	{
	    progressDialog.dismiss();
	}
    }
}
