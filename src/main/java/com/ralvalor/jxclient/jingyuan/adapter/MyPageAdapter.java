/*
 * Pages through a fixed list of prebuilt views: each page is the view at its position, added on
 * instantiate, removed on destroy, and used as its own key.
 */
package com.ralvalor.jxclient.jingyuan.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyPageAdapter extends PagerAdapter {
	private ArrayList<View> mViews;
	
	public MyPageAdapter(ArrayList<View> mViews) {
		this.mViews = mViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(mViews.get(position));
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(mViews.get(position));
		return mViews.get(position);
	}
	
	/**
	 * An identity check is enough because instantiateItem returns the view itself as the page key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		if (view == (View) object) {
			return true;
		}
		
		return false;
	}

}
