package com.ralvalor.jxclient.ydsw.ssgj;

import android.os.Bundle;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;

/**
 * 涉税工具: its menu entry is built but never listed, and nothing tells what it offers; the
 * screen shows its title only.
 */
public class SsgjActivity extends YdswBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssgj_main);
        initToolBar();
        setTitle("涉税工具");
    }
}
