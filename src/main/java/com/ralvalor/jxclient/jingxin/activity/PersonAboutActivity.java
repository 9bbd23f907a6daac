/*
 * Shows an about screen whose toolbar back arrow closes the activity and whose text view shows the
 * app's version name, read through PackageUtils, after a fixed label.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.PackageUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class PersonAboutActivity extends BaseActivity {
    private Toolbar toolbar;

    @ViewInject(R.id.versoncode_txtview)
    private TextView verson_code_txtview;

    private void initData()
    {

        verson_code_txtview.setText("当前版本 "+ PackageUtils.getAppVersionName(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jingxin_person_about);
        // Injection must come before initData, which writes into the injected version text view.
        ViewUtils.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonAboutActivity.this.finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.about_title));
        initData();
    }
}
