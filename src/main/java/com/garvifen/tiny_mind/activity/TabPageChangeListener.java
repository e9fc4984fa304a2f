/*
 * Keeps LoginActivity's top tabs in step with the ViewPager. onPageSelected swaps the text colours
 * of the two tabs, shows the cursor under the selected tab, and slides cursorOne sideways in a 300
 * ms translate that stays at its end position. The activity's previousPage records the last
 * selected page, which decides where the slide starts. The offsets are computed once, from
 * currentPage, when the listener is built.
 */
package com.garvifen.tiny_mind.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.garvifen.com.tiny_mind.R;

/**
 * 滑动页面监听器，顶部选项随之变化的逻辑在此处理
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final LoginActivity activity;
    /**
     * indicatorOffsetOne is 2 × currentPage and indicatorOffsetTwo is 4 × currentPage, in pixels.
     * For example, a currentPage of 100 gives 200 and 400.
     */
    int                 indicatorOffsetOne;
    int                 indicatorOffsetTwo;

    public TabPageChangeListener(LoginActivity activity)
    {
	super();
	this.activity = activity;
	indicatorOffsetOne = activity.currentPage * 2;
	indicatorOffsetTwo = indicatorOffsetOne * 2;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
	Log.i("LoginActivity", "onPageScrollStateChanged");
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
	Log.i("LoginActivity", "onPageScrolled");
    }

    /**
     * 页面选中事件
     */
    @Override
    public void onPageSelected(int i)
    {
	Animation animation = null;
	switch (i)
	{
	// Page 0: the cursor slides back to x = 0, starting from offset one or offset two depending on
	// the previous page.
	case 0:
	    Log.i("----------", "...............");
	    activity.registerTab.setTextColor(activity.getResources()
		.getColor(R.color.textColor));
	    activity.loginTab.setTextColor(activity.getResources().getColor(
		R.color.text_read));
	    activity.cursorOne.setVisibility(View.VISIBLE);
	    activity.cursorTwo.setVisibility(View.INVISIBLE);
	    if (activity.previousPage == 1)
		animation = new TranslateAnimation(indicatorOffsetOne, 0.0F,
		    0.0F, 0.0F);
	    else if (activity.previousPage == 2)
		animation = new TranslateAnimation(indicatorOffsetTwo, 0.0F,
		    0.0F, 0.0F);
	    break;

	// Page 1: coming from page 0 the slide starts at currentPage; coming from page 2 it starts at
	// offset two; it always ends at offset one.
	case 1:
	    Log.i("123122", "=============");
	    activity.registerTab.setTextColor(activity.getResources()
		.getColor(R.color.text_read));
	    activity.loginTab.setTextColor(activity.getResources().getColor(
		R.color.textColor));
	    activity.cursorTwo.setVisibility(View.VISIBLE);
	    activity.cursorOne.setVisibility(View.INVISIBLE);
	    if (activity.previousPage == 0)
		animation = new TranslateAnimation(activity.currentPage,
		    indicatorOffsetOne, 0.0F, 0.0F);
	    else if (activity.previousPage == 2)
		animation = new TranslateAnimation(indicatorOffsetTwo,
		    indicatorOffsetOne, 0.0F, 0.0F);
	    break;

	default:
	    break;
	}
	// Updated before the animation runs, so the next selection sees this page as the previous one.
	activity.previousPage = i;
	// setFillAfter keeps the cursor where the slide ends instead of snapping back.
	animation.setFillAfter(true);
	animation.setDuration(300L);
	// Only cursorOne is animated, even on page 1 where cursorTwo is the visible cursor.
	activity.cursorOne.startAnimation(animation);
    }
}
