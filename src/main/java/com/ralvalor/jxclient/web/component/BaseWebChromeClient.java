/*
 * Drives a progress bar and a toolbar title from WebView page events. The bar comes from a
 * CustomWebView given through setCustomWebView, and the toolbar and an optional fixed title are
 * set separately. Each event handler skips its UI work while its target is null, then hands the
 * event to the base class.
 */
package com.ralvalor.jxclient.web.component;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class BaseWebChromeClient extends WebChromeClient {

	public BaseWebChromeClient() {
		super();
	}

	private CustomWebView customWebView;

	private BaseWebChromeClient(ProgressBar progressbar) {
		super();
		this.progressbar = progressbar;
	}

	private Toolbar mToolBar;

	private String titleStr;

	private ProgressBar progressbar;

	public String getTitleStr() {
		return titleStr;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (this.progressbar != null) {
			// A progress of 40 shows the bar at 40. A progress of 100 hides it until the next load
			// reports less.
			if (newProgress == 100) {
				this.progressbar.setVisibility(View.GONE);
			} else {
				if (this.progressbar.getVisibility() == View.GONE)
					this.progressbar.setVisibility(View.VISIBLE);
				this.progressbar.setProgress(newProgress);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (mToolBar != null) {
			// Once titleStr holds text, whether from setTitleStr or from the first title received,
			// later pages keep it. If the first page reports "A" and the next reports "B", the
			// toolbar still shows "A". A title is stored only while a toolbar is set.
			if (!TextUtils.isEmpty(titleStr)) {
				mToolBar.setTitle(titleStr);
			} else {
				titleStr = title;
				mToolBar.setTitle(title);
			}
		}
		super.onReceivedTitle(view, title);
	}

	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
		// Cleared first, so passing null detaches the old bar.
		this.progressbar = null;
		if (this.customWebView != null) {
			this.progressbar = this.customWebView.getProgressbar();
		}
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public void setToolBar(Toolbar toolBar) {
		this.mToolBar = toolBar;
	}
}
