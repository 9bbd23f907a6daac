/*
 * Shows the SZRS web page from the digital adapter server in a WebView, using the account saved by
 * SetSzrsAccountActivity. onCreate reads an optional "url" extra as a path prefix, then runs
 * initView, initWeb and startLoad in that order, since each needs the views or settings made
 * before it. With no saved account, or when the page sets its title to "error_code", the screen
 * opens SetSzrsAccountActivity and closes. Links to the adapter host load inside the WebView and
 * all others go to the system. The page can call ICustomJS to close this screen or open account
 * setup.
 */
package com.ralvalor.jxclient.ydsw.szrs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.service.util.YdswLog;

/***
 * 数字人事页面
 */
public class SzrsActivity extends YdswBaseActivity{
    /**
     * ERROR_TITLE is the page title that signals a failure. type_url is the intent extra key read
     * in onCreate.
     */
    private static String ERROR_TITLE = "error_code";
    private static String type_url = "url";
    private ProgressBar bar;
    private WebView myweb = null;
    private String url;
    private String part_String;
    private final int REQ_CODE = 110;
    private String typeUrl = "";
    protected Toolbar toolbar;
    private UserAccountBean userBean;


    private void buildUrl(){
        String part = "";
        if(!typeUrl.isEmpty()){
            part = typeUrl;
        }
        url = "http://" + AddressManager.getInstance().getAddress().getDigitalAdapter_ip()
                + ":" + AddressManager.getInstance().getAddress().getDigitalAdapter_port() + "/digitalAdapter/"+part+"index.html?sessionId=" + userBean.getSwjgDm()
                +"&ip="+AddressManager.getInstance().getAddress().getDigitalAdapter_ip()
                + "&port="+ AddressManager.getInstance().getAddress().getDigitalAdapter_port();
        // 只记录不含会话参数的地址
        YdswLog.e(url.substring(0, url.indexOf('?')));
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle("数字人事");
        myweb = (WebView)findViewById(R.id.myweb);
        bar = (ProgressBar)findViewById(R.id.myProgressBar);
    }

    private void initWeb(){
        // The cache is cleared and LOAD_NO_CACHE is set, so every page comes from the network
        // rather than the WebView cache.
        myweb.clearCache(true);
        myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = myweb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes CustomJavaScript to page scripts as window.ICustomJS. This needs JavaScript
        // enabled above.
        myweb.addJavascriptInterface(new CustomJavaScript(this), "ICustomJS");
        myweb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(SzrsActivity.this, getString(R.string.errot_webview)
                        + failingUrl, Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means every navigation is handled here. Adapter-host URLs
                // reload in this WebView and any other URL goes to an ACTION_VIEW intent. If no
                // app handles that scheme, it is only logged and the page stays put.
                if (isAdapterUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        YdswLog.e("no activity for url scheme: " + Uri.parse(url).getScheme());
                    }
                }
                return true;
            }
        });

        myweb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. The next load's first progress event shows it again.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page reports failure through its title. When it equals "error_code", the
                // user is sent to account setup and this screen closes.
                if (!TextUtils.isEmpty(title)&&title.equals(ERROR_TITLE)){
                    Intent it = new Intent(SzrsActivity.this,SetSzrsAccountActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        });

    }

    private boolean isAdapterUrl(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && String.valueOf(AddressManager.getInstance().getAddress().getDigitalAdapter_ip())
                .equalsIgnoreCase(uri.getHost());
    }

    /***
     * 判断是否存在账号
     */
    private void startLoad(){
        // An account counts only if one is saved and its user number is non-empty. Otherwise the
        // user is sent to setup.
        userBean = hasSetAccount(YdswCache.AccountType.SZRS);
         if(userBean !=null && !TextUtils.isEmpty(userBean.getUserNo()) ){
             buildUrl();
            if (TextUtils.isEmpty(url)){
                showToast("URL为空，请检查然后重试");
                finish();
            }
            else {
                myweb.loadUrl(url);
            }
         }else{
            Intent it = new Intent(SzrsActivity.this,SetSzrsAccountActivity.class);
            startActivity(it);
            finish();
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxun_innerweb_main);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){

            String tmp = bundle.getString(type_url);
            if(!TextUtils.isEmpty(tmp)){
                typeUrl = tmp;
            }
        }


        initView();
        initWeb();
        startLoad();
    }

    @Override
    public void onDestroy() {
        // The child views are removed and the WebView destroyed before super.onDestroy.
        myweb.removeAllViews();
        myweb.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back first steps through the page history and closes the screen only when there
                // is none. Returning false keeps the default back handling from also running.
                if (myweb.canGoBack()){
                    myweb.goBack();
                }
                else finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public class CustomJavaScript {
        private Context mContext;

        public CustomJavaScript(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void finishSzrs() {
            SzrsActivity.this.finish();
        }

        @JavascriptInterface
        public void setSetSzrsAccount(){
            Intent it = new Intent(SzrsActivity.this,SetSzrsAccountActivity.class);
            // Cleared before the new activity's onCreate runs, so it skips the server account
            // lookup and waits for manual input.
            SetSzrsAccountActivity.isQuery = false;
            startActivity(it);
            finish();
        }
    }
}
