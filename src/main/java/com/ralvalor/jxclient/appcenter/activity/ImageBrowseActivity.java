/*
 * Shows a swipeable pager of images whose URLs and start position come from intent extras, with a
 * 1-based "current/total" counter. onCreate injects the annotated views, reads the intent, builds
 * ImageBrowseAdapter over the URL list, then initView positions the pager and keeps the counter
 * and currentId in step with page changes. onNewIntent only moves the pager to a new position; the
 * URL list stays as first read.
 */
package com.ralvalor.jxclient.appcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.adapter.ImageBrowseAdapter;

import java.util.ArrayList;

public class ImageBrowseActivity extends Activity {
	/**
	 * The name uses the digit zero; the key string itself is "position".
	 */
	public static final String P0SITION = "position";
	public static final String URLS = "urls";
	private ArrayList<String> IMG_URL = new ArrayList<String>();
	private ImageBrowseAdapter adapter;
	private int currentId = 0;
	@ViewInject(R.id.vPager)
	private ViewPager viewPager;

	@ViewInject(R.id.tv_page_count)
	private TextView pageCount;

	private void initParam(Intent intent) {
		if (intent != null) {
			// Defaults to the first page when the extra is absent.
			currentId = intent.getIntExtra(P0SITION, 0);
			IMG_URL = intent.getStringArrayListExtra(URLS);
		}
	}

	private void initView() {
		viewPager.setCurrentItem(currentId);
		if (IMG_URL.size() > 0) {
			// Example: start position 2 with 5 URLs shows "3/5"; an empty list shows "0/0".
			pageCount.setText((currentId + 1) + "/" + IMG_URL.size());
		} else {
			pageCount.setText("0/" + IMG_URL.size());
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				pageCount.setText((arg0 + 1) + "/" + IMG_URL.size());
				currentId = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcenter_showimage);
		// Must run before anything touches viewPager or pageCount, which stay null until injected.
		ViewUtils.inject(this);
		initParam(getIntent());
		adapter = new ImageBrowseAdapter(IMG_URL, this, viewPager);
		viewPager.setAdapter(adapter);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int oldId = currentId;
		currentId = intent.getIntExtra(P0SITION, 0);
		// Only a changed position moves the pager and rewrites the counter.
		if (oldId != currentId) {
			viewPager.setCurrentItem(currentId);
			if (IMG_URL.size() > 0) {
				pageCount.setText((currentId + 1) + "/" + IMG_URL.size());
			} else {
				pageCount.setText("0/" + IMG_URL.size());
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
