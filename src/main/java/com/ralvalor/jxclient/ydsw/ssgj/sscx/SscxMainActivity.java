package com.ralvalor.jxclient.ydsw.ssgj.sscx;

import android.os.Bundle;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;

/**
 * 涉税查询: its menu entry is built but never listed, and nothing tells what it queries; the
 * screen shows its title only.
 */
public class SscxMainActivity extends YdswBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssgj_main);
        initToolBar();
        setTitle("涉税查询");
    }
}
