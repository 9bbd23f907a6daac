/*
 * On click, switches the fragment's ViewPager to the page index fixed at construction, e.g. a
 * listener made with 2 shows the third page.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击头部标题切换到对应页面
 */
class MyOnClickListener implements OnClickListener {
	private final JingYuanFragment fragment;
	private int index = 0;

	public MyOnClickListener(JingYuanFragment fragment,int i) {
		this.fragment = fragment;
		index = i;
	}

	@Override
	public void onClick(View v) {
		JingYuanFragment.getViewPager(fragment).setCurrentItem(index);
	}
}
