package com.ralvalor.jxclient.ydsw.yjs;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;

/**
 * 云端搜索: the one-key search web page of the address list (oneKeySearch).
 */
public class YjsActivity extends YdswBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxun_innerweb_main);
        initToolBar();
        setTitle("云端搜索");
        WebView web = (WebView) findViewById(R.id.myweb);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(AddressManager.getInstance().getAddress().getYjs_Path());
    }
}
