/*
 * Shows a chat history page in a WebView for the address passed under URL_KEY. initWeb sets up the
 * toolbar, the retry view and the WebView, and must run before loadUrl because it assigns myweb.
 * The WebViewClient shows a progress layout during each page load and swaps in the no-data view on
 * errors; that view's retry button swaps back and reloads. Page scripts can close the screen
 * through the ICustomJS bridge, and the back key walks the WebView history before closing.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class WxUserHistoryActivity extends BaseActivity {

    private WebView myweb;
    private String UrlStr;

    public static final String URL_KEY = "URL_KEY";
    private Toolbar toolbar;
    private LinearLayout progressLay;
    private LinearLayout no_data;
    private TextView refuse_btn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_wx_chat_history);

        Intent intent = getIntent();
        if (null != intent) {
            UrlStr = intent.getStringExtra(URL_KEY);
        }

        initWeb();
        myweb.loadUrl(UrlStr);
    }


    private void initWeb() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.wx_history);
        setSupportActionBar(toolbar);

        //back键添加事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUserHistoryActivity.this.finish();
            }
        });

        no_data = (LinearLayout) findViewById(R.id.no_data);
        refuse_btn = (TextView) findViewById(R.id.refuse_btn);
        refuse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is made visible first because onReceivedError hid it; another
                // failure during the reload hides it again.
                myweb.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                myweb.reload();
            }
        });

        progressLay = (LinearLayout) findViewById(R.id.web_progress_layout);
        myweb = (WebView) findViewById(R.id.chart_history);

        myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Script support is needed for the page itself and for its calls into ICustomJS.
        myweb.getSettings().setJavaScriptEnabled(true);
        myweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        myweb.getSettings().setSupportZoom(true);
        //不显示缩放工具
        myweb.getSettings().setBuiltInZoomControls(false);

        // Lets the page's viewport meta tag decide the layout width.
        myweb.getSettings().setUseWideViewPort(true);

        // Page scripts reach CustomJavaScript through the global name ICustomJS, for example
        // ICustomJS.finishHistory().
        myweb.addJavascriptInterface(new CustomJavaScript(this), "ICustomJS");

        // Applies only to API levels 11 through 16; on those levels these three names are removed
        // from the objects exposed to page scripts.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {

            myweb.removeJavascriptInterface("searchBoxJavaBridge_");
            myweb.removeJavascriptInterface("accessibility");
            myweb.removeJavascriptInterface("accessibilityTraversal");

        }


        myweb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link or redirect the page starts. Only addresses
                // opened through loadUrl or reload are shown, because those calls do not pass
                // through this callback.
                return true; //只允许打开前已知的地址
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressLay.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressLay.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode, String description, String failingUrl) {
                Toast.makeText(WxUserHistoryActivity.this, "网络异常，请检查网络稍后重试",
                        Toast.LENGTH_SHORT).show();
                // Swaps the WebView for the no-data view, and the retry button reverses this swap.
                no_data.setVisibility(View.VISIBLE);
                myweb.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public class CustomJavaScript {
        private Context mContext;

        public CustomJavaScript(Context c) {
            mContext = c;
        }

        /**
         * The annotation is required on API 17 and later for scripts to call this method. The call
         * arrives on a WebView background thread and only finishes the activity.
         */
        @JavascriptInterface
        public void finishHistory() {
            finish();
        }
    }

    @Override
    public void onDestroy() {

        // Child views are removed before destroy, and both happen before the superclass teardown.
        myweb.removeAllViews();
        myweb.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the screen only at the first page,
        // consuming the event either way. Other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myweb.canGoBack()) {
                myweb.goBack();
            } else {
                finish();
            }
            return true;

        }
        return false;
    }


}
