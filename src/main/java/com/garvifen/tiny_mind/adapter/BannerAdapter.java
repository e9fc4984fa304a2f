/*
 * Pages a list of prebuilt views in a ViewPager. Each page object is the view itself, which is
 * added to the pager when instantiated and removed when destroyed. isViewFromObject matches pages
 * by identity, and no state is saved or restored.
 */
package com.garvifen.tiny_mind.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
	/**
	 * Must hold View instances, because instantiateItem and destroyItem cast each element. The
	 * page count follows the list's size.
	 */
	public List views;

	public BannerAdapter(List views) {
		this.views=views;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View)views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {		
	}
}
