/*
 * Hosts a WebView that loads the page named by the "url" extra and lets that page pull chart data
 * through JavaScript. onCreate reads four data strings from the intent and registers this activity
 * as "mainChart" and a JsInteration as "control". Only after that does it load the page. The page
 * can then read the strings through getDatas, getDatas1, getPieDatas and getPiecheck, and close
 * the screen with control.closechart().
 */
package com.ralvalor.jxclient.ydsw.srcx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvalor.jxclient.R;

public class ChartWebActivity extends Activity {

	private String URL;
	private WebView myweb = null;
	/**
	 * Copied unchanged from the launching intent; each one is null when its extra is missing.
	 */
	private String data_bar,data_line,piedata,piecheck;

	public class JsInteration {

		@JavascriptInterface
		public void closechart() {
			finish();
		}
	}

	@JavascriptInterface
	public String getDatas() {
		return data_bar;
	}

	@JavascriptInterface
	public String getDatas1() {
		return data_line;
	}

	@JavascriptInterface
	public String getPieDatas() {
		return piedata;
	}

	@JavascriptInterface
	public String getPiecheck() {
		return piecheck;
	}

	private void initWeb() {
		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条样式
		// 支持JS

		WebSettings settings = myweb.getSettings();
		settings.setJavaScriptEnabled(true);
		// Both objects are registered before loadUrl, so they exist when the page's scripts first
		// run. From API 17, the page can reach only methods marked @JavascriptInterface.
		myweb.addJavascriptInterface(this, "mainChart");
		myweb.addJavascriptInterface(new JsInteration(),"control");
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);  // 设置内置的缩放控件，若为false则该WebView不可变焦
		settings.setUseWideViewPort(true);
		// 移除系统自带的 JS 接口
		if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
			myweb.removeJavascriptInterface("searchBoxJavaBridge_");
			myweb.removeJavascriptInterface("accessibility");
			myweb.removeJavascriptInterface("accessibilityTraversal");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srcx_chart_weview_fangda);
		myweb = (WebView) findViewById(R.id.chart_webView_fangda);
		// 获取传递过来的数据
		Intent intent = this.getIntent();
		if (intent != null) {
			data_bar = intent.getStringExtra("data_bar");
			piedata = intent.getStringExtra("piedata");
			data_line = intent.getStringExtra("data_line");
			piecheck = intent.getStringExtra("piecheck");
			URL = intent.getStringExtra("url");
		}
		initWeb();
		myweb.loadUrl(URL);
	}

	@Override
	public void onDestroy() {
		myweb.removeAllViews();
		myweb.destroy();
		super.onDestroy();
	}

	public void setPiecheck(String piecheck) {
		// The page picks up the new value the next time it calls getPiecheck.
		this.piecheck = piecheck;
	}
	
	
}
