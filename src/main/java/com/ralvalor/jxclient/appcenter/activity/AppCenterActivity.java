/*
 * Shows the app center: a toolbar with a search action, and two tabs, recent apps and sorted apps,
 * in a ViewPager. An underline image slides between the two halves of the screen. initView finds
 * the views and sizes the underline to half the screen width. FillDataTab then builds the pages
 * and attaches the page listener. Tab taps only change the pager page; onPageSelected then moves
 * the underline and swaps the tab text colours. currIndex records where the underline sits.
 */
package com.ralvalor.jxclient.appcenter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.fragment.AppSortListFragment;
import com.ralvalor.jxclient.appcenter.fragment.RecentListFragment;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.ydsw.srcx.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * des： 应用中心主界面
 */
public class AppCenterActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

	private Toolbar toolbar;
	private ViewPager mPager;
	private TextView tvTabMoren, tvTabCust;
	private RecentListFragment recentFragment;
	private AppSortListFragment appSortFragment;
	private Resources resources;
	/**
	 * The list order fixes the page index: 0 is recent, 1 is sorted, matching the tab listeners.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private ImageView ivBottomLine;
	private FrameLayout bottomLine;
	private int bottomLineWidth;
	private int offset = 0;
	/**
	 * Page the underline currently sits under, read by onPageSelected to pick the slide direction.
	 */
	private int currIndex = 0;
	/**
	 * Both positions are half the screen width; on a 1080 px wide screen each is 540.
	 */
	private int position_one;
	private int position_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxin_cuts_language_main);
		// Must come before FillDataTab, because InitWidth assigns mPager and ivBottomLine, which
		// FillDataTab uses.
		initView();

		FillDataTab();

	}

	/**
	 * 填充ViewPager
	 */
	private void FillDataTab() {
		recentFragment = new RecentListFragment();
		appSortFragment = new AppSortListFragment();
		fragmentList.add(recentFragment);
		fragmentList.add(appSortFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// Called with currIndex 0, so it returns at once and the underline stays under the left
		// tab.
		initBottomLine(currIndex);
		// With two pages, a limit of 1 keeps both fragments alive while swiping.
		mPager.setOffscreenPageLimit(1);
		mPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the first page gets no
		// onPageSelected call.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化滑动条
	 * 
	 * @param num
	 */
	private void initBottomLine(int num) {
		Animation animation = null;
		// Index 0 is the underline's resting place, so no animation is needed and currIndex is
		// left unchanged.
		if (num == 0) {
			return;
		} else if (num == 1) {
			animation = new TranslateAnimation(0, position_one, 0, 0);

		} else if (num == 2) {
			animation = new TranslateAnimation(0, position_two, 0, 0);

		}

		currIndex = num;
		if (animation != null) {
			// FillAfter keeps the image at the end offset. Its layout stays at the left edge, so
			// each later animation gives explicit start and end offsets.
			animation.setFillAfter(true);
			animation.setDuration(50);

			ivBottomLine.startAnimation(animation);
		}
	}

	/**
	 * ViewPager 2个Fragment的切换事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// Slides back from 540 to 0 on a 1080 px screen, only when coming from page 1. The
				// selected tab gets cor8, the other cor2.
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tvTabMoren.setTextColor(resources.getColor(R.color.cor8));
				}

				tvTabCust.setTextColor(resources.getColor(R.color.cor2));
				break;
			case 1:
				if (currIndex == 0) {
					// Slides from 0 to 540 over 300 ms on a 1080 px screen, only when coming from
					// page 0.
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tvTabCust.setTextColor(resources.getColor(R.color.cor8));
				}

				tvTabMoren.setTextColor(resources.getColor(R.color.cor2));
				break;
			}
			// Updated before the animation starts, so the next selection compares against this
			// page.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Pager page to open: 0 for the recent tab, 1 for the sorted tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Page change runs through onPageSelected, which moves the underline and recolours the
			// tabs.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setTitle(R.string.appcenter);
		setSupportActionBar(toolbar);
		// Routes toolbar menu taps to onMenuItemClick; the navigation icon below just closes this
		// screen.
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resources = getResources();
		tvTabMoren = (TextView) findViewById(R.id.tv_tab_moren);
		tvTabMoren.setText(getString(R.string.appcenter_recent));
		// Starts with the recent tab coloured as selected, matching page 0 being shown first.
		tvTabMoren.setTextColor(resources.getColor(R.color.cor8));
		tvTabCust = (TextView) findViewById(R.id.tv_tab_cuts);
		tvTabCust.setText(getString(R.string.appcenter_sort));
		tvTabMoren.setOnClickListener(new MyOnClickListener(0));
		tvTabCust.setOnClickListener(new MyOnClickListener(1));

		InitWidth();

	}

	/**
	 * 初始化滑动条+ViewPager控件
	 */
	private void InitWidth() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setOffscreenPageLimit(1);

		bottomLine = (FrameLayout) findViewById(R.id.bottom_line_ly);
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// Read from the XML layout params before they are replaced below.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		int height = ivBottomLine.getLayoutParams().height;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Keeps the XML height but sets the width to one tab: 1080 / 2.0 = 540 px.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenW / 2.0), height);
		ivBottomLine.setLayoutParams(lp);
		// Zero padding lets the underline start at the screen edge, so a shift of half the width
		// lands exactly under the second tab.
		bottomLine.setPadding(0, 0, 0, 0);
		position_one = (int) (screenW / 2.0);
		position_two = (int) (screenW / 2.0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_wx_user, menu);
		// The menu's action_settings item serves as the search button here, with its icon
		// replaced.
		MenuItem item = menu.findItem(R.id.action_settings);
		item.setIcon(R.drawable.toolbar_search);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_settings:
			// 跳转到应用搜索页面
			startActivity(new Intent(AppCenterActivity.this, SearchAppListActivity.class));
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
