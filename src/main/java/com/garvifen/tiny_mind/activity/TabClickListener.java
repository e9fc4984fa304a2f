/*
 * Switches LoginActivity's ViewPager to the fixed page index given at construction when the tab is
 * clicked. Any page-change listener registered on the pager then reacts to the switch.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

/**
 * 顶部选项点击监听器
 * <p>
 * 顶部选项按钮切换页面事件的处理逻辑
 */
public class TabClickListener implements View.OnClickListener
{
    private int         index;
    final LoginActivity activity;

    public TabClickListener(LoginActivity activity, int index)
    {
	super();
	this.activity = activity;
	this.index = index;
    }

    public void onClick(View view)
    {
	activity.viewPager.setCurrentItem(index);
    }
}
