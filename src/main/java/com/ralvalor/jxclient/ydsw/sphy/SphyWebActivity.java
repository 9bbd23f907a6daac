/*
 * Shows a web portal in a WebView and keeps the user inside it. onCreate builds the views through
 * initWeb, then loads the address that portal picks: the video portal from the shared address list
 * when its IP is set, otherwise the fixed URL. The progress layout is visible from each page start
 * until that page finishes. A load error hides the WebView behind a no-data panel, and that
 * panel's retry button brings the WebView back and reloads it. The back key steps through the
 * WebView history before it closes the activity.
 */
package com.ralvalor.jxclient.ydsw.sphy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.AddressResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class SphyWebActivity extends BaseActivity {
    private WebView myweb;
    private LinearLayout progressLay;
    /**
     * Fallback address that portal returns when the address list holds no video portal IP.
     */
    private static final String UrlStr = "http://203.0.113.11/userportal/";
    private TextView refuse_btn;
    private LinearLayout no_data;

    private void initWeb() {
        no_data = (LinearLayout) findViewById(R.id.no_data);
        refuse_btn = (TextView) findViewById(R.id.refuse_btn);
        // Reverses what onReceivedError did and reloads the failed page; myweb is assigned a few
        // lines below, before any click can arrive.
        refuse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myweb.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                myweb.reload();
            }
        });
        progressLay = (LinearLayout)findViewById(R.id.web_progress_layout);
        myweb = (WebView) findViewById(R.id.chart_history);
        myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条覆盖在内容之上
        // JavaScript and script-opened windows are enabled so the portal's own scripts can run and
        // open windows.
        myweb.getSettings().setJavaScriptEnabled(true);
        myweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myweb.getSettings().setSupportZoom(true);//设置可以缩放 zoom
        myweb.getSettings().setBuiltInZoomControls(false);//不显示webview默认的缩放工具
        myweb.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放,大视图模式

        myweb.setWebChromeClient(new WebChromeClient());
        myweb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every link click and redirect, so
                // navigation stays inside this page and no other app is opened for them.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the layout that onPageStarted showed; every redirect gets its own start
                // and finish pair, so the two calls stay balanced.
                progressLay.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressLay.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(SphyWebActivity.this, "网络异常，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
                // The WebView is hidden so the no_data panel with its retry button shows in its
                // place, not an error page.
                no_data.setVisibility(View.VISIBLE);
                myweb.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_wx_chat_history);
        initWeb();
        // The portal address is resolved once here, so changes to the address list later apply
        // only on the next creation.
        myweb.loadUrl(portal(UrlStr));
    }

    /** The video portal of the address list (videoPortal_*) when it names one, else the fixed one given. */
    public static String portal(String fixed) {
        AddressResponse.AddressBean address = AddressManager.getInstance().getAddress();
        return address != null && address.getVideoPortal_ip() != null
                ? "http://" + address.getVideoPortal_ip() + ":" + address.getVideoPortal_port() + "/userportal/" : fixed;
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy, while the
        // activity still exists.
        myweb.removeAllViews();
        myweb.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) in both branches so the default back handling does not run as
        // well; other keys return false as unhandled.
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
