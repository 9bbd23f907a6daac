package com.test.gr.hybird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.MenuItemBean;
import com.test.gr.hybird.client.MyWebChromeClient;
import com.test.gr.hybird.inter.IResultExecuter;
import com.test.gr.hybird.inter.IWebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hosts a page (extra "url") that calls native handlers through WebUtil and gets their answers
 * through callJs; the page may put entries in the title bar (setMenu) and subscribe to the host's
 * events (eventSet). Handlers that start another screen leave an IResultExecuter for its result.
 */
public class WebActivity extends Activity implements IWebView {
	protected WebView webView;
	/** The events the page subscribed to. */
	protected Set<String> eventSet = new HashSet<String>();
	private final SparseArray<IResultExecuter> resultExecuters = new SparseArray<IResultExecuter>();
	private List<MenuItemBean> menuItems = new ArrayList<MenuItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void callJs(CallBackBean callBackBean) {
		String script = callBackBean.toScript();
		if (script != null && webView != null) {
			webView.loadUrl("javascript:" + script);
		}
	}

	/** This host fires no events of its own; subclasses add theirs. */
	@Override
	public boolean addEventListener(String eventName) {
		return false;
	}

	public void addResultExecuter(int requestCode, IResultExecuter executer) {
		resultExecuters.put(requestCode, executer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IResultExecuter executer = resultExecuters.get(requestCode);
		if (executer != null) {
			resultExecuters.remove(requestCode);
			executer.execute(this, data);
		}
	}

	public void setMenu(List<MenuItemBean> items) {
		menuItems = items != null ? items : new ArrayList<MenuItemBean>();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < menuItems.size(); i++) {
			menu.add(Menu.NONE, i, i, menuItems.get(i).getTitle()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() < menuItems.size()) {
			MenuItemBean bean = menuItems.get(item.getItemId());
			callJs(CallBackBean.createSuccess(bean.getCallback(), bean.getTitle()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
