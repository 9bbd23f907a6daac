/*
 * Hosts a WebView screen configured in two ways: static setters, which must be called before
 * launch, and intent extras (title, url, isScanUrl, isUrl, showTitle), which initView reads in
 * onCreate. initView wires the toolbar, a five-step font-size radio panel, the WebView settings
 * and any caller-supplied view and chrome clients. It attaches the JS bridge only for pages on the
 * app's configured server hosts, then loads either a URL or raw HTML. Toolbar items and a
 * long-press image menu dispatch to the static callbacks, the clipboard, an external browser or an
 * image download into fileFolder. Static flags outlive each instance, and onDestroy resets only
 * showmenu.
 */
package com.ralvalor.jxclient.web.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.AddressResponse;
import com.ralvalor.commonutils.WebUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.web.business.DownImageBusiness;
import com.ralvalor.jxclient.web.component.BaseWebChromeClient;
import com.ralvalor.jxclient.web.component.BaseWebViewClient;
import com.ralvalor.jxclient.web.component.CustomWebView;
import com.ralvalor.jxclient.web.component.WebClientHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.web.webinterface.IViewColumnInterface;

public class WebActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

	private CustomWebView wv;

	/**
	 * Static and shared by every instance: set it before starting the activity, because initView
	 * applies it only once, during onCreate.
	 */
	private static BaseWebViewClient baseWebViewClient;

	private static BaseWebChromeClient baseWebChromeClient;

	private static WebClientHelper webClientHelper;

	/**
	 * Passed with webClientHelper to the WebView's addJsInterface, and only when isOwnServerPage
	 * accepts the start URL.
	 */
	private static String jsName;

	private Toolbar toolbar;
	private RadioButton font_smallest;
	private RadioButton font_smaller;
	private RadioButton font_commen;
	private RadioButton font_larger;
	private RadioButton font_largest;

	/**
	 * When true, isURL decides whether urlStr is loaded as a URL or as inline HTML; when false,
	 * urlStr is always loaded as a URL.
	 */
	private boolean isScanUrl;



	/**
	 * Bundle.getString returns null for a missing key, so once extras exist both strings may
	 * become null rather than "".
	 */
	private String titleStr = "";

	private String urlStr = "";

	private boolean isURL;

	private static boolean isSupportZoom = false;// 是否支持缩放；
	private static boolean showmenu = true;//  menu默认显示，可设置为不显示

	private static boolean shareShow = false;// 默认不显示 分享 menu 按钮
	private static boolean transmitShow = false;// 默认不显示  转发 menu 按钮
	private static boolean viewColumnShow = false;// 默认不显示  查看栏目 menu 按钮

	private static String shareTitle;

	private static boolean isDisplayZoomController = false;// 默认不显示缩放控件

	private static ITransmitWebInterface transmitWebInterface;
	private static IViewColumnInterface viewColumnInterface;

	/**
	 * 是否支持分享
	 *
	 * @param shareShow
	 */
	public static void setMenuShareVisible(boolean shareShow, String title) {
		WebActivity.shareShow = shareShow;
		shareTitle = title;
	}

	/**
	 * 是否支持 转发
	 *
	 * @param transmitShow
	 */
	public static void setMenuTransmitVisible(boolean transmitShow) {
		WebActivity.transmitShow = transmitShow;
	}

	/**
	 * 是否支持 查看栏目
	 *
	 * @param viewColumnShow
	 */
	public static void setMenuViewColumnVisible(boolean viewColumnShow) {
		WebActivity.viewColumnShow = viewColumnShow;
	}

	/**
	 * 是否显示menu
	 *
	 * @param ismenu
	 */
	public static void setOperateMenuVisible(boolean ismenu) {
		WebActivity.showmenu = ismenu;
	}

	/**
	 * 设置 转发 回调
	 *
	 * @param transmitWebInterface
	 */
	public static void setTransmitListener(
			ITransmitWebInterface transmitWebInterface) {
		WebActivity.transmitWebInterface = transmitWebInterface;
	}

	/**
	 * 设置 查看栏目 回调
	 *
	 * @param viewColumnInterface
	 */
	public static void setViewColumnListener(
			IViewColumnInterface viewColumnInterface) {
		WebActivity.viewColumnInterface = viewColumnInterface;
	}

	/**
	 * 是否显示缩放控件
	 *
	 * @param isDisplayZoomController
	 */
	public static void setIsDisplayZoomController(
			boolean isDisplayZoomController) {
		WebActivity.isDisplayZoomController = isDisplayZoomController;
	}

	/**
	 * 是否支持缩放
	 *
	 * @param isSupportZoom
	 */
	public static void setIsSupportZoom(boolean isSupportZoom) {
		WebActivity.isSupportZoom = isSupportZoom;
	}

	public static void setWebViewClient(BaseWebViewClient baseWebViewClient) {
		WebActivity.baseWebViewClient = baseWebViewClient;
	}

	public static void setWebChromeClient(
			BaseWebChromeClient baseWebChromeClient) {
		WebActivity.baseWebChromeClient = baseWebChromeClient;
	}

	/**
	 * 添加js支持
	 *
	 * @param webClientHelper
	 * @param jsName
	 */
	public static void addJsInterface(WebClientHelper webClientHelper,
									  String jsName) {
		// Setting these after the activity has started does not affect that instance, since the
		// bridge is attached only inside initView.
		WebActivity.webClientHelper = webClientHelper;
		WebActivity.jsName = jsName;
	}

	/**
	 * 文件下载路径,默认下载路径
	 *
	 */
	public static final String fileFolder = Environment
			.getExternalStorageDirectory().getPath() + "/Download/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_main);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Ties WebView processing to visibility: it is resumed in onStart and paused in onStop.
		wv.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		wv.onPause();
	}

	private void initView() {
		font_setting = (LinearLayout) findViewById(R.id.font_setting);
		font_setting.setFocusableInTouchMode(true);
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			titleStr = extras.getString("title");
			urlStr = extras.getString("url");
			isScanUrl = extras.getBoolean("isScanUrl");
			isURL = extras.getBoolean("isUrl");
			// Without extras showTitle stays false, so the toolbar is hidden.
			showTitle = extras.getBoolean("showTitle");
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (!showTitle) {
			toolbar.setVisibility(View.GONE);
		}
		toolbar.inflateMenu(R.menu.menu_web);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationIcon(R.drawable.btn_web_close);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.onPause();
				finish();
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.web_radio);
		font_smallest = (RadioButton) findViewById(R.id.radio_smallest);
		font_smaller = (RadioButton) findViewById(R.id.radio_smaller);
		font_commen = (RadioButton) findViewById(R.id.radio_commen);
		font_larger = (RadioButton) findViewById(R.id.radio_larger);
		font_largest = (RadioButton) findViewById(R.id.radio_largest);
		// 为radioGroup添加事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio_ids and textSizes are parallel, so the index of the checked id selects its
				// size; -1 is treated as no match and changes nothing.
				int index = WebUtils.getIndex(radio_ids, checkedId);
				if (index != -1) {
					wv.getSettings().setTextSize(textSizes[index]);
					// defaultSize is static, so the chosen size becomes the starting size for
					// later instances in the same process.
					defaultSize = textSizes[index];
				}
			}
		});
		// wv must be assigned before the loop below: checking a radio button can fire the listener
		// above, which calls wv.getSettings().
		wv = (CustomWebView) findViewById(R.id.cwebview);
		// Checks the button whose size equals defaultSize; e.g. NORMAL is index 2, so radio_commen
		// is checked.
		for (int i = 0; i < textSizes.length; i++) {
			if (textSizes[i] == defaultSize) {
				((RadioButton) findViewById(radio_ids[i])).setChecked(true);
				break;
			}
		}
		wv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				font_setting.setVisibility(View.GONE);
				// Returning false lets the WebView still handle the touch; the font panel is only
				// hidden.
				return false;
			}
		});
		// Zoom is always supported; whether built-in and on-screen controls appear depends on the
		// static flags.
		wv.getSettings().setSupportZoom(true);
		// 不使用缓存
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setBuiltInZoomControls(isSupportZoom);
		wv.getSettings().setDisplayZoomControls(isDisplayZoomController);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);
		wv.getSettings().setDatabasePath(
				getApplicationContext().getCacheDir().getAbsolutePath());

		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {
				// 调用系统浏览器来下载
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL; mimetype
				// and length are not used.
				startActivity(intent);
			}
		});

		// The shared chrome client gets this instance's WebView, toolbar and title; onDestroy
		// clears the first two again.
		if (baseWebChromeClient != null) {
			baseWebChromeClient.setCustomWebView(wv);
			baseWebChromeClient.setToolBar(toolbar);
			baseWebChromeClient.setTitleStr(titleStr);
			wv.setCustomWebChromeClient(baseWebChromeClient);
		}

		if (baseWebViewClient != null) {
			wv.setCustomWebViewClient(baseWebViewClient);
		}

		// Decided from the start URL only, so pages reached later by navigation keep whatever
		// bridge state was set here.
		if (isOwnServerPage(urlStr)) {
			wv.addJsInterface(webClientHelper, jsName);
		}

		if (isScanUrl) {
			if (isURL) {
				wv.loadUrl(urlStr);
			} else {
				// Here urlStr holds HTML content rather than an address.
				wv.loadData(urlStr, "text/html", "utf-8");
			}

		} else {
			wv.loadUrl(urlStr);
		}
		// Long-presses on the WebView then reach onCreateContextMenu.
		this.registerForContextMenu(wv);

	}

	/**
	 * The js bridge hands out the session, the identity and the bill: only pages of the app's own
	 * servers (the hosts of its address list) get it, not links or HTML from elsewhere.
	 */
	private static boolean isOwnServerPage(String url) {
		AddressResponse.AddressBean a = AddressManager.getInstance().getAddress();
		String host = url == null ? null : Uri.parse(url).getHost();
		if (a == null || host == null) {
			return false;
		}
		for (String ip : new String[]{a.getJxms_ip(), a.getFileAgent_ip(), a.getPams_ip(), a.getOneKeySearch_ip(),
				a.getAttendance_ip(), a.getDigitalAdapter_ip(), a.getInvoice_ip(), a.getVideoPortal_ip(),
				a.getUpdate_ip(), a.getPn_ip(), a.getSimp_ip(), a.getVoip_ip(), a.getProxy_ip()}) {
			// equalsIgnoreCase(null) is false, so unset entries in the address list never match.
			if (host.equalsIgnoreCase(ip)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only showmenu is reset to its default; the other static flags, callbacks and clients
		// stay as the last caller set them.
		showmenu = true;
		if (baseWebChromeClient != null) {
			// The static client outlives this activity, so its references to this activity's views
			// are dropped.
			baseWebChromeClient.setCustomWebView(null);
			baseWebChromeClient.setToolBar(null);
		}
		wv.destroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenuInfo menuInfo) {
		final CustomWebView webView = (CustomWebView) v;
		WebView.HitTestResult result = webView.getHitTestResult();
		if (null == result) {
			return;
		}
		int type = result.getType();
		// Unknown targets and text fields get no menu at all.
		if (type == WebView.HitTestResult.UNKNOWN_TYPE
				|| type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
			return;
		}

		// 加载菜单
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_browser, menu);
		final String extra = result.getExtra();
		// The image group is shown only for image hits, and all image-specific setup below is
		// skipped for other types.
		menu.setGroupVisible(R.id.IMAGE_MENU,
				type == HitTestResult.IMAGE_TYPE);

		if (type != HitTestResult.IMAGE_TYPE) {
			return;
		}
		final String imgName = extra.substring(extra.lastIndexOf("/") + 1);
		menu.setHeaderTitle(extra);

		MenuItem shareItem = menu
				.findItem(R.id.view_image_context_menu_id);
		shareItem.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse(extra)));
		MenuItem downLoadItem = menu.findItem(R.id.download_context_menu_id);
		// DownImageBusiness receives the file name, the source URL and fileFolder as its
		// arguments, in that order.
		downLoadItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				new DownImageBusiness(WebActivity.this).execute(imgName,
						extra, fileFolder);
				return true;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_web, menu);
		MenuItem action_item = menu.findItem(R.id.action_item);
		// Visibility follows the static flags at the moment the menu is created.
		action_item.setVisible(WebActivity.showmenu);
		MenuItem action_transmit_item = menu.findItem(R.id.action_transmit);
		action_transmit_item.setVisible(WebActivity.transmitShow);
		MenuItem action_viewproject = menu.findItem(R.id.action_viewproject);
		action_viewproject.setVisible(WebActivity.viewColumnShow);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
			// Back walks the page history first; only when no history is left does it pause the
			// WebView and close the screen.
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				wv.onPause();
				finish();
			}
			return true;
		}
		// Only the back key is consumed; every other key returns false.
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_transmit:// 转发
				if (transmitWebInterface != null) {
					// This local shadows the field and takes the title from the chrome client, or
					// "" when none is set.
					String titleStr = "";
					if (baseWebChromeClient != null) {
						titleStr = baseWebChromeClient.getTitleStr();
					}
					transmitWebInterface.transmit(titleStr);
					return false;
				}
				// With no callback registered, control falls through to the final return false.
				break;
			case R.id.action_viewproject:// 查看栏目
				if (viewColumnInterface != null) {
					// The callback receives a new, empty Object.
					viewColumnInterface.viewColumn(new Object());
					return false;
				}
				break;
			case R.id.action_copy:
				WebUtils.clipSimpleText(this, urlStr);
				return false;
			case R.id.action_explorer:
				WebUtils.openWithExplorer(this, urlStr);
				return false;
			case R.id.action_fontsetting:
				// Shows the font panel; touches on the WebView or the activity hide it again.
				font_setting.setVisibility(View.VISIBLE);
				return false;
			default:
				return false;
		}
		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	private LinearLayout font_setting;
	private RadioGroup radioGroup;
	/**
	 * Kept index-aligned with textSizes, smallest to largest.
	 */
	private int[] radio_ids = {R.id.radio_smallest, R.id.radio_smaller,
			R.id.radio_commen, R.id.radio_larger, R.id.radio_largest};
	private int[] fonts = {50, 75, 100, 150, 200};
	private TextSize[] textSizes = new TextSize[]{TextSize.SMALLEST,
			TextSize.SMALLER, TextSize.NORMAL, TextSize.LARGER,
			TextSize.LARGEST};
	/**
	 * Shared by all instances and read when each new screen selects its initial radio button.
	 */
	static TextSize defaultSize = TextSize.NORMAL;
	private boolean showTitle;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		font_setting.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

}
