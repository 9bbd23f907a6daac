/*
 * Shows a chart page in a WebView. onCreate reads bar, line and pie data strings, a pie check
 * value and a URL from the launching Intent, then sets up the WebView and loads the URL. The
 * activity registers itself with the page as the JavaScript object mainChart, so the page's
 * scripts can pull the data through the getters and read or change the pie check value. A
 * JsInteration instance is registered alongside it as control.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralvalor.jxclient.R;

public class ChartWebActivity extends Activity {

	private WebView myweb = null;
	private String URL;
	@SuppressWarnings("unused")
	private String maxvalue;
	@SuppressWarnings("unused")
	private String minvalue;
	private String data_line;
	private String data_bar;
	private String piecheck;
	private String piedata;

	@SuppressWarnings("deprecation")
	private void initWeb() {
		myweb.getSettings().setJavaScriptEnabled(true);
		myweb.addJavascriptInterface(this, "mainChart");
		myweb.addJavascriptInterface(new JsInteration(this), "control");
		myweb.getSettings().setSupportZoom(true);
		myweb.getSettings().setBuiltInZoomControls(false);
		myweb.getSettings().setUseWideViewPort(true);
	}

	/**
	 * getDatas hands the page the bar data, and getDatas1 the line data.
	 */
	public String getDatas() {
		return data_bar;
	}

	public String getDatas1() {
		return data_line;
	}

	public String getPieDatas() {
		return piedata;
	}

	public String getPiecheck() {
		return piecheck;
	}

	public void setPiecheck(String check) {
		piecheck = check;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_chart);
		myweb = (WebView) findViewById(R.id.myWebView);
		Intent it = getIntent();
		// With no Intent every field stays null, including URL.
		if (it != null) {
			data_bar = it.getStringExtra("data_bar");
			piedata = it.getStringExtra("piedata");
			data_line = it.getStringExtra("data_line");
			piecheck = it.getStringExtra("piecheck");
			URL = it.getStringExtra("url");
		}
		// initWeb runs before loadUrl so that JavaScript and both interfaces are in place before
		// the page's scripts start.
		initWeb();
		myweb.loadUrl(URL);
	}

	@Override
	public void onDestroy() {
		myweb.removeAllViews();
		myweb.destroy();
		super.onDestroy();
	}

}
