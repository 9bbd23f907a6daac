/*
 * Shows a four-tab detail screen for one item. onCreate reads the item id, region code and heading
 * from the intent and posts a FxLevelDetail request. onReceiveMsg fills the heading and content,
 * then passes the reply to FillDataTab, which builds one SysrFragment per tab (three rows each,
 * from GetFrkItemList) and puts them in a ViewPager. The four tab labels and the pager stay in
 * step through shared indices 0 to 3: clicking a label moves the pager through MyOnClickListener,
 * and a page change restyles the labels through MyOnPageChangeListener.
 */
package com.ralvalor.jxclient.ydsw.srcx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.FrkItemBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.RequestDetail;
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxDetailTab;
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxDetailTitle;
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxXXdataBean;
import com.ralvalor.jxclient.ydsw.srcx.fragment.SysrFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: Html5ZhtjActivity
 * @Description: 收入详细分析
 */
public class Html5ZhtjActivity extends YdswBaseActivity {

    private Toolbar toolbar;
    private ImageView backBtn;

    //标题
    private TextView srcx_title, srcx_content;

    /**
     * Required value: getData shows a blocking error dialog when it is empty, and startLoad sends
     * it as the request's cs value.
     */
    private String xmid_ = null;

    private TaxDetailTitle title = null;
    private String type = "0";


    private TextView tv_tab01, tv_tab02, tv_tab_b01, tv_tab_b02;

    private ViewPager mPager;//页卡内容
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private SysrFragment sFragment, sallFragment, bFragment, ballFragment;//四个Fragment对象
    private int currIndex = 0;//当前页卡编号
    private int position_one;
    private String swjgdm;
    /**
     * Shown as the heading text and passed to every fragment through setXmid.
     */
    private String titleTab;

    /**
     * A missing XMID only raises a dialog whose button finishes the activity. Control then returns
     * to onCreate, which still calls startLoad with the empty id.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            xmid_ = intent.getStringExtra("XMID");
            type = intent.getStringExtra("TYPE");
            swjgdm = intent.getStringExtra("swjgdm");
            titleTab = intent.getStringExtra("titleTab");
            if (TextUtils.isEmpty(xmid_)) {
                showErrorDialog(getString(R.string.srcx_hq_cs));
            }
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.srcx_fsz_mx));
        srcx_title = (TextView) findViewById(R.id.srcx_title);
        srcx_content = (TextView) findViewById(R.id.srcx_content);

        tv_tab01 = (TextView) findViewById(R.id.tv_tab01);
        tv_tab02 = (TextView) findViewById(R.id.tv_tab02);
        tv_tab_b01 = (TextView) findViewById(R.id.tv_tab_b01);
        tv_tab_b02 = (TextView) findViewById(R.id.tv_tab_b02);
        tv_tab01.setOnClickListener(new MyOnClickListener(0));
        tv_tab02.setOnClickListener(new MyOnClickListener(1));
        tv_tab_b01.setOnClickListener(new MyOnClickListener(2));
        tv_tab_b02.setOnClickListener(new MyOnClickListener(3));
        // Padding is zeroed here and again after each background change, because setting a
        // background drawable can replace the view's padding with the drawable's own.
        tv_tab01.setPadding(0, 0, 0, 0);
        tv_tab02.setPadding(0, 0, 0, 0);
        tv_tab_b01.setPadding(0, 0, 0, 0);
        tv_tab_b02.setPadding(0, 0, 0, 0);

        mPager = (ViewPager) findViewById(R.id.vPager);
    }

    /**
     * The dialog cannot be cancelled, so the user can only leave through its button, which
     * finishes the activity.
     */
    private void showErrorDialog(String msg) {
        new AlertDialog.Builder(this).setTitle("错误提示").setMessage(msg)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void startLoad() {
        showProgressDialog(getString(R.string.yhs_query));
        // objType is replaced before each request with the type that onReceiveMsg casts the reply
        // to, here TaxXXdataBean.
        objType = new TypeToken<TaxXXdataBean>() {
        }.getType();
        RequestDetail re = new RequestDetail();
        re.setXtdm("1");
        re.setSqldm("0096010101");
        re.setQx_swjg_dm(swjgdm);
        re.setCs(xmid_);
        re.setPagesize("16");
        httpPost(re, "FxLevelDetail", 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the views must exist before the reply arrives, and getData must fill
        // swjgdm and xmid_ before startLoad puts them in the request.
        setContentView(R.layout.srcx_chart_weview);
        initView();
        getData();
        startLoad();
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        super.onReceiveMsg(msg);
        // A negative arg1 means msg.obj is an ErrorBean, so the screen shows its message and
        // closes without drawing any data.
        if (msg.arg1 < 0) {
            showToast(((ErrorBean) msg.obj).getMessage());
            finish();
            return;
        } else {
            // Any exception while filling the screen ends in a generic toast and finish. Examples
            // are a reply of another type, a null title, or a tab list shorter than four.
            try {
                TaxXXdataBean bean = (TaxXXdataBean) msg.obj;
                title = bean.getTitle();
                srcx_title.setText(titleTab);
                srcx_content.setText("        " + title.getContent());
                // Tab 0 is styled as selected by hand here because the page-change listener is
                // attached only after setCurrentItem(0), so it does not fire for the first page.
                tv_tab01.setBackgroundResource(R.drawable.srcx_tab02);
                tv_tab01.setPadding(0, 0, 0, 0);

                FillDataTab(bean);

            } catch (Exception e) {
                showToast(getString(R.string.srcx_error));
                finish();
            }
        }
    }


    /**
     * Reads tabs 0 to 3 of the reply by position. A null entry leaves that fragment and label
     * unset, while a list with fewer than four entries throws, which the catch in onReceiveMsg
     * turns into a toast and finish.
     */
    private void FillDataTab(TaxXXdataBean bean) {

        List<TaxDetailTab> list = bean.getTab();
        sFragment = new SysrFragment();
        sallFragment = new SysrFragment();
        bFragment = new SysrFragment();
        ballFragment = new SysrFragment();


        if (null != list) {
            if (null != list.get(0)) {
                tv_tab01.setText(list.get(0).getTabMonth());
                // Each fragment gets its tab's three rows, the whole reply and its own index.
                // titleTab, not xmid_, is what goes to setXmid.
                sFragment.setTabdatas(GetFrkItemList(list.get(0)));
                sFragment.setTaxXXdata(bean);
                sFragment.setIndext(0);
                sFragment.setXmid(titleTab);
            }
            if (null != list.get(1)) {
                tv_tab02.setText(list.get(1).getTabMonth());
                sallFragment.setTabdatas(GetFrkItemList(list.get(1)));
                sallFragment.setTaxXXdata(bean);
                sallFragment.setIndext(1);
                sallFragment.setXmid(titleTab);
            }
            if (null != list.get(2)) {
                tv_tab_b01.setText(list.get(2).getTabMonth());
                bFragment.setTabdatas(GetFrkItemList(list.get(2)));
                bFragment.setTaxXXdata(bean);
                bFragment.setIndext(2);
                bFragment.setXmid(titleTab);
            }
            if (null != list.get(3)) {
                tv_tab_b02.setText(list.get(3).getTabMonth());
                ballFragment.setTabdatas(GetFrkItemList(list.get(3)));
                ballFragment.setTaxXXdata(bean);
                ballFragment.setIndext(3);
                ballFragment.setXmid(titleTab);
            }
        }
        // All four fragments are added even when the reply has no tab list, so the pager always
        // has four pages, possibly empty ones.
        fragmentList.add(sFragment);
        fragmentList.add(sallFragment);
        fragmentList.add(bFragment);
        fragmentList.add(ballFragment);
        // The fragment order here must match the click indices set in initView and the cases in
        // onPageSelected.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With four pages, a limit of 3 keeps every page alive, so no fragment is destroyed and
        // recreated while swiping.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(0);//设置当前显示标签页为第一页
        tv_tab01.setTextColor(getResources().getColor(R.color.cor6));

        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Turns one tab into three rows in fixed order, built from the zy_, df_ and hj_ fields, each
     * labelled with its string resource. Concatenating with "" converts every field to its string
     * form, whatever its type.
     */
    public List<FrkItemBean> GetFrkItemList(TaxDetailTab taxDetailTab) {
        List<FrkItemBean> list = new ArrayList<FrkItemBean>();
        FrkItemBean zyj = new FrkItemBean();
        FrkItemBean dfj = new FrkItemBean();
        FrkItemBean hj = new FrkItemBean();
        zyj.setDwmc(getString(R.string.srcx_zyj));
        zyj.setBxsr(taxDetailTab.getZy_this() + "");
        zyj.setQbsr(taxDetailTab.getZy_all() + "");
        zyj.setRatio(taxDetailTab.getZy_ratio() + "");
        zyj.setIncrease_rank(taxDetailTab.getZy_increase_rank() + "");
        zyj.setTotal_rank(taxDetailTab.getZy_total_rank() + "");
        dfj.setDwmc(getString(R.string.srcx_dfj));
        dfj.setBxsr(taxDetailTab.getDf_this() + "");
        dfj.setQbsr(taxDetailTab.getDf_all() + "");
        dfj.setRatio(taxDetailTab.getDf_ratio() + "");
        dfj.setIncrease_rank(taxDetailTab.getDf_increase_rank() + "");
        dfj.setTotal_rank(taxDetailTab.getDf_total_rank() + "");
        hj.setDwmc(getString(R.string.srcx_hj));
        hj.setBxsr(taxDetailTab.getHj_this() + "");
        hj.setQbsr(taxDetailTab.getHj_all() + "");
        hj.setRatio(taxDetailTab.getHj_ratio() + "");
        hj.setIncrease_rank(taxDetailTab.getHj_increase_rank() + "");
        hj.setTotal_rank(taxDetailTab.getHj_total_rank() + "");
        list.add(zyj);
        list.add(dfj);
        list.add(hj);
        return list;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Marks the selected label with the srcx_tab02 drawable and cor6 text, and resets the
         * other three to the srcx_tab_bg color and srcx_xm text. An index outside 0 to 3 changes
         * no styles but is still stored in currIndex.
         */
        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    tv_tab02.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b01.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b02.setBackgroundResource(R.color.srcx_tab_bg);

                    tv_tab02.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b01.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b02.setTextColor(getResources().getColor(R.color.srcx_xm));

                    tv_tab01.setBackgroundResource(R.drawable.srcx_tab02);
                    tv_tab01.setTextColor(getResources().getColor(R.color.cor6));

                    tv_tab01.setPadding(0, 0, 0, 0);
                    tv_tab02.setPadding(0, 0, 0, 0);
                    tv_tab_b01.setPadding(0, 0, 0, 0);
                    tv_tab_b02.setPadding(0, 0, 0, 0);

                    break;
                case 1:
                    tv_tab01.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b01.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b02.setBackgroundResource(R.color.srcx_tab_bg);

                    tv_tab01.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b01.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b02.setTextColor(getResources().getColor(R.color.srcx_xm));

                    tv_tab02.setBackgroundResource(R.drawable.srcx_tab02);
                    tv_tab02.setTextColor(getResources().getColor(R.color.cor6));
                    tv_tab01.setPadding(0, 0, 0, 0);
                    tv_tab02.setPadding(0, 0, 0, 0);
                    tv_tab_b01.setPadding(0, 0, 0, 0);
                    tv_tab_b02.setPadding(0, 0, 0, 0);

                    break;
                case 2:
                    tv_tab01.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab02.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b02.setBackgroundResource(R.color.srcx_tab_bg);

                    tv_tab01.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab02.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b02.setTextColor(getResources().getColor(R.color.srcx_xm));

                    tv_tab_b01.setBackgroundResource(R.drawable.srcx_tab02);
                    tv_tab_b01.setTextColor(getResources().getColor(R.color.cor6));

                    tv_tab01.setPadding(0, 0, 0, 0);
                    tv_tab02.setPadding(0, 0, 0, 0);
                    tv_tab_b01.setPadding(0, 0, 0, 0);
                    tv_tab_b02.setPadding(0, 0, 0, 0);

                    break;
                case 3:
                    tv_tab01.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab02.setBackgroundResource(R.color.srcx_tab_bg);
                    tv_tab_b01.setBackgroundResource(R.color.srcx_tab_bg);

                    tv_tab01.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab02.setTextColor(getResources().getColor(R.color.srcx_xm));
                    tv_tab_b01.setTextColor(getResources().getColor(R.color.srcx_xm));

                    tv_tab_b02.setBackgroundResource(R.drawable.srcx_tab02);
                    tv_tab_b02.setTextColor(getResources().getColor(R.color.cor6));

                    tv_tab01.setPadding(0, 0, 0, 0);
                    tv_tab02.setPadding(0, 0, 0, 0);
                    tv_tab_b01.setPadding(0, 0, 0, 0);
                    tv_tab_b02.setPadding(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
            currIndex = arg0;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the page changes, setCurrentItem triggers onPageSelected, which does the
            // restyling, so the click needs no styling of its own.
            mPager.setCurrentItem(index);
        }
    }
}
