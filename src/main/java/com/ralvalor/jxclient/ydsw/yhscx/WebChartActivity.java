/*
 * Shows a chart page in a WebView. onCreate reads the page URL and two strings, bar data and
 * labels, from the launching Intent, then enables JavaScript and exposes this activity as
 * "mainChart" so the page can fetch those strings. A JsInteration object is exposed as "control",
 * and its closechart finishes the activity.
 */
package com.ralvalor.jxclient.ydsw.yhscx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralvalor.jxclient.R;

public class WebChartActivity extends Activity {
	private WebView myweb = null;
	private String URL;
	private String barString;
	private String labels;

	private void initWeb() {
		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		myweb.getSettings().setJavaScriptEnabled(true);
		myweb.addJavascriptInterface(this, "mainChart");
		myweb.addJavascriptInterface(new JsInteration(), "control");
		myweb.getSettings().setSupportZoom(true);
		myweb.getSettings().setBuiltInZoomControls(false);
		myweb.getSettings().setUseWideViewPort(true);
		// 旧版本系统移除默认注入的JS接口
		if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
			// On API levels 11 to 16 these names are removed, so only the two interfaces added
			// above remain reachable from the page.
			myweb.removeJavascriptInterface("searchBoxJavaBridge_");
			myweb.removeJavascriptInterface("accessibility");
			myweb.removeJavascriptInterface("accessibilityTraversal");
		}
	}

	@JavascriptInterface
	public String getBarDatas() {
		// Returns the Intent extra as given, or null if the launcher did not supply "barString".
		return barString;
	}

	@JavascriptInterface
	public String getDatas1() {

		return labels;
	}

	public class JsInteration {

		@JavascriptInterface
		public void closechart() {

			// Called from page JavaScript, so it runs on a WebView binder thread rather than the
			// main thread.
			finish();

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srcx_chart_weview_fangda);
		myweb = (WebView) findViewById(R.id.chart_webView_fangda);

		Intent intent = getIntent();
		if (intent != null) {

			barString = intent.getStringExtra("barString");
			labels = intent.getStringExtra("labels");
			URL = intent.getStringExtra("url");
		}
		// Interfaces are registered before loadUrl, so they exist when the page's scripts first
		// run.
		initWeb();
		myweb.loadUrl(URL);
	}

	@Override
	public void onDestroy() {

		// Child views are removed and the WebView destroyed before super.onDestroy.
		myweb.removeAllViews();
		myweb.destroy();
		super.onDestroy();
	}

}
