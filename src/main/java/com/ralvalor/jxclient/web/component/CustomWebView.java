/*
 * A WebView subclass that draws its own thin horizontal progress bar as a child view, with
 * JavaScript turned on and zoom allowed but no on-screen zoom controls. On every scroll the bar
 * moves to the scroll offset, which keeps it at the top of the visible area. BaseWebChromeClient
 * gets the bar through getProgressbar and updates it as pages load.
 */
package com.ralvalor.jxclient.web.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ProgressBar;

import com.ralvalor.jxclient.R;

/**
 * 自定义WebView 
 * @ClassName: CustomWebView 
 */
public class CustomWebView extends WebView {

	private ProgressBar progressbar;
	private BaseWebChromeClient baseWebChromeClient;
	private BaseWebViewClient baseWebViewClient;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width, 5 pixels high, at x 0 and y 0. onScrollChanged casts back to this
		// AbsoluteLayout type, so the params must stay that kind.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));
		
		Drawable drawable=context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressbar.setProgressDrawable(drawable);
		addView(progressbar);

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
	}
	/**
	 * 添加js支持
	 *
	 * @param webClientHelper
	 * @param jsName
	 */
	public void addJsInterface(WebClientHelper webClientHelper, String jsName) {
		// Page scripts can call the object under jsName. On API 17 and later, only its
		// @JavascriptInterface methods are exposed.
		addJavascriptInterface(webClientHelper, jsName);
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Child views scroll with the page content, so the bar is moved to the new scroll offset.
		// After scrolling down 300 pixels, y becomes 300 and the bar stays pinned at the top of
		// the visible area.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setCustomWebChromeClient(BaseWebChromeClient baseWebChromeClient) {
		this.setWebChromeClient(baseWebChromeClient);
	}

	public void setCustomWebViewClient(BaseWebViewClient baseWebViewClient) {
		this.setWebViewClient(baseWebViewClient);
	}

}
