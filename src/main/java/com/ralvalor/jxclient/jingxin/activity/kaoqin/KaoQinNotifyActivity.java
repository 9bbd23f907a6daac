/*
 * Shows one attendance notice passed in as a serialized CheckBean, with a button that opens the
 * hybrid web view for clocking in. onCreate injects the views and calls getData, which reads the
 * bean under KAO_QIN and calls initView only if the bean is present. For notices of type "alter"
 * or "open", the bean's data object is read as a CheckRuleData, and its clock time, effective
 * date, Wi-Fi list and address list are shown.
 */
package com.ralvalor.jxclient.jingxin.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.hybird.HybirdWebView;

import java.util.List;

import xdja.com.simcoperate.bean.check.CheckBean;
import xdja.com.simcoperate.bean.check.CheckRuleData;

public class KaoQinNotifyActivity extends BaseActivity {
    /**
     * Extra key shared with KaoQinListActivity, which stores the tapped CheckBean under it.
     */
    public static final String KAO_QIN = "kaoqin";
    @ViewInject(R.id.tv_title) private TextView tvTitle;//标题
    @ViewInject(R.id.tv_time) private TextView tvTime;//时间
    @ViewInject(R.id.tv_content) private TextView tvContent;//内容
    @ViewInject(R.id.tv_clocktime) private TextView tvClockTime;//打卡时间
    @ViewInject(R.id.tv_createtime) private TextView tvCreatetime;//生效日期
    @ViewInject(R.id.wifi_layout) private LinearLayout wifiLayout;//WIFI布局
    @ViewInject(R.id.address_layout) private LinearLayout addressLayout;//地址布局
    @ViewInject(R.id.no_layout) private LinearLayout noLayout;//没有通知提示布局
    @ViewInject(R.id.but_daka) private Button but_daka;//去打卡按钮

    private CheckBean checkBean;
    private Toolbar toolbar;

    private void getData() {
        Intent intent = getIntent();
        checkBean = (CheckBean) intent.getSerializableExtra(KAO_QIN);
        // Without a bean there is nothing to show, so the screen closes; the return skips
        // initView, which would dereference checkBean.
        if (checkBean == null) {
            showToast(getString(R.string.kq_notiy_fail));
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.kq_notiy);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText(checkBean.getTitle());
        // The creation time stamp is formatted by DateUtil.timeStampToStr before display.
        tvTime.setText(DateUtil.timeStampToStr(checkBean.getCreateTime()));
        tvContent.setText(checkBean.getContent());
        // Only these two types fill the rule views; other types show just title, time and content,
        // and the rule views stay as laid out.
        if ("alter".equals(checkBean.getType())||"open".equals(checkBean.getType())){
            // The cast assumes getDataObject holds a CheckRuleData for these types; a null object
            // skips every rule view.
            CheckRuleData checkRuleData = (CheckRuleData) checkBean.getDataObject();
            if (checkRuleData != null){
                tvClockTime.setText(checkRuleData.getClockTime());
                tvCreatetime.setText(checkRuleData.getEffectDate());
                List<String> wifi = checkRuleData.getWifi();
                if (wifi != null){
                    // One TextView is added per entry; numbering starts at 1 because i+1 is added
                    // as an int before the string joins, so entries "A" and "B" show as "1. A" and
                    // "2. B".
                    for(int i=0; i<wifi.size(); i++){
                        TextView textView = new TextView(this);
                        textView.setTextColor(getResources().getColor(R.color.cor28));
                        textView.setText(i+1+". "+wifi.get(i));
                        wifiLayout.addView(textView);
                    }
                }
                List<String> address = checkRuleData.getAddress();
                if (address != null){
                    // Addresses are added the same way but without numbering.
                    for(int i=0; i<address.size(); i++){
                        TextView textView = new TextView(this);
                        textView.setTextColor(getResources().getColor(R.color.cor28));
                        textView.setText(address.get(i));
                        addressLayout.addView(textView);
                    }
                }
            }
        }
        but_daka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view starts first and then this notice screen closes, so going back from
                // the web view does not return here.
                HybirdWebView.startWebView(KaoQinNotifyActivity.this);
                finish();
            }
        });
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_kaoqin_notify);
        ViewUtils.inject(this);
        getData();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
