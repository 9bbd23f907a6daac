/*
 * Shows a four-tab breakdown of income figures fetched from the server for the code and parameter
 * passed in the launching intent. onCreate binds the views, reads the intent extras and then posts
 * the request, so the extras must be read before startLoad builds the request. The reply arrives
 * in onReceiveMsg, which fills the header text and hands the parsed bean to FillDataTab.
 * FillDataTab builds one fragment per tab and attaches them to the ViewPager. Tab clicks and page
 * swipes meet in onPageSelected, which restyles the four tab labels.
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
import com.ralvalor.jxclient.ydsw.srcx.fragment.SysrFdwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Html5收入分布情况
 */
public class Html5FdwZhtjActivity extends YdswBaseActivity {
    /**
     * Read from the "XMID" extra; if it is empty, getData shows an error dialog and closes the
     * screen.
     */
    private String xmid_;
    private TextView srcx_title;
    private TextView srcx_content;
    private TaxDetailTitle title = null;
    private String type = "0";

    private TextView tv_tab01;
    private TextView tv_tab02;
    private TextView tv_tab_b01;
    private TextView tv_tab_b02;
    private ViewPager mPager;
    /**
     * Backing list for the pager adapter; its position i is the page for tab label i, in the order
     * tv_tab01, tv_tab02, tv_tab_b01, tv_tab_b02.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private int currIndex = 0;
    private String titleTab;
    /**
     * Used in the request when no intent is present; otherwise it is replaced by the "swjgdm"
     * extra, which becomes null if that extra is absent.
     */
    private String swjgdm = "141";
    /**
     * One fragment per tab page, created fresh in FillDataTab before any data is assigned.
     */
    private SysrFdwFragment sFragment;
    private SysrFdwFragment sallFragment;
    private SysrFdwFragment bFragment;
    private SysrFdwFragment ballFragment;
    private String cs;
    private int position_one;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.srcx_chart_weview);
        initView();
        getData();
        startLoad();
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.srcx_fdw_mx));

        srcx_title = (TextView) this.findViewById(R.id.srcx_title);
        srcx_content = (TextView) this.findViewById(R.id.srcx_content);
        tv_tab01 = (TextView) this.findViewById(R.id.tv_tab01);
        tv_tab02 = (TextView) this.findViewById(R.id.tv_tab02);
        tv_tab_b01 = (TextView) this.findViewById(R.id.tv_tab_b01);
        tv_tab_b02 = (TextView) this.findViewById(R.id.tv_tab_b02);
        // Each listener carries the page index of its label; a click only moves the pager, and the
        // resulting onPageSelected call does the restyling.
        tv_tab01.setOnClickListener(new MyOnClickListener(0));
        tv_tab02.setOnClickListener(new MyOnClickListener(1));
        tv_tab_b01.setOnClickListener(new MyOnClickListener(2));
        tv_tab_b02.setOnClickListener(new MyOnClickListener(3));
        // Padding is cleared because applying a drawable background can also apply that drawable's
        // padding to the view.
        tv_tab01.setPadding(0, 0, 0, 0);
        tv_tab02.setPadding(0, 0, 0, 0);
        tv_tab_b01.setPadding(0, 0, 0, 0);
        tv_tab_b02.setPadding(0, 0, 0, 0);

        mPager = (ViewPager) this.findViewById(R.id.vPager);
    }

    /**
     * 页卡切换监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // For the selected index, the other three labels get the plain tab colour and srcx_xm
            // text, and the chosen label gets the srcx_tab02 drawable and cor6 text. For example,
            // arg0 = 2 highlights tv_tab_b01. All four paddings are then reset to zero again after
            // the background change.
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
            }

            // Recorded even when arg0 is outside 0..3, in which case no label is restyled.
            currIndex = arg0;

        }
    }

    /**
     * 页卡标题点击监听
     *
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * i must be a pager position from 0 to 3, matching the order in which FillDataTab adds the
         * fragments.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    private void FillDataTab(TaxXXdataBean bean) {
        List<TaxDetailTab> list = bean.getTab();
        // The four fragments are always created and added, so the pager always has four pages.
        // They are only given data when the server returns exactly four tab entries; otherwise
        // they stay empty, and so does any page whose entry is null.
        sFragment = new SysrFdwFragment();
        sallFragment = new SysrFdwFragment();
        bFragment = new SysrFdwFragment();
        ballFragment = new SysrFdwFragment();
        if (null != list && list.size() == 4) {
            if (list.get(0) != null) {
                // Each entry sets the label text to its month value and gives its fragment three
                // rows built by GetFrkItemList, the whole response bean and its own index.
                tv_tab01.setText(list.get(0).getTabMonth());
                sFragment.setTabdatas(GetFrkItemList(list.get(0)));
                sFragment.setTaxXXdata(bean);
                sFragment.setIndext(0);
            }
            if (list.get(1) != null) {
                tv_tab02.setText(list.get(1).getTabMonth());
                sallFragment.setTabdatas(GetFrkItemList(list.get(1)));
                sallFragment.setTaxXXdata(bean);
                sallFragment.setIndext(1);
            }
            if (list.get(2) != null) {
                tv_tab_b01.setText(list.get(2).getTabMonth());
                bFragment.setTabdatas(GetFrkItemList(list.get(2)));
                bFragment.setTaxXXdata(bean);
                bFragment.setIndext(2);
            }
            if (list.get(3) != null) {
                tv_tab_b02.setText(list.get(3).getTabMonth());
                ballFragment.setTabdatas(GetFrkItemList(list.get(3)));
                ballFragment.setTaxXXdata(bean);
                ballFragment.setIndext(3);
            }


        }
        fragmentList.add(sFragment);
        fragmentList.add(sallFragment);
        fragmentList.add(bFragment);
        fragmentList.add(ballFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        // A limit of 3 keeps the current page plus three others alive, which covers all four pages
        // so none is rebuilt on swipe.
        mPager.setOffscreenPageLimit(3); // 设置预加载的页面数
        // Page 0 is selected before the change listener is registered, so tv_tab01 is highlighted
        // by hand here (text colour) and in onReceiveMsg (background).
        mPager.setCurrentItem(0);
        tv_tab01.setTextColor(getResources().getColor(R.color.cor6));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 获取intent数据
     */
    private void getData() {
        // If there is no intent, the field defaults are kept and xmid_ stays null, which triggers
        // the error path below.
        Intent intent = getIntent();
        if (intent != null) {
            xmid_ = intent.getStringExtra("XMID");
            type = intent.getStringExtra("TYPE");
            titleTab = intent.getStringExtra("titleTab");
            swjgdm = intent.getStringExtra("swjgdm");
            cs = intent.getStringExtra("cs");
        }
        if (TextUtils.isEmpty(xmid_)) {
            // finish is requested right after showing the dialog; the dialog's button also calls
            // finish.
            showErrorDialog(getString(R.string.srcx_hq_cs));
            finish();
        }
    }

    private void showErrorDialog(String message) {
        // The dialog cannot be cancelled, so the only way out is the confirm button, which closes
        // the activity.
        new AlertDialog.Builder(this)
                .setTitle("错误提示").setMessage(message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).show();
    }

    /**
     * 加载数据
     */
    private void startLoad() {
        showProgressDialog(getString(R.string.srcx_query));
        // objType is set to the TaxXXdataBean type before posting, and onReceiveMsg casts msg.obj
        // to that class.
        objType = new TypeToken<TaxXXdataBean>() {
        }.getType();
        RequestDetail data = new RequestDetail();
        // Apart from swjgdm and cs from the intent, every request field is a fixed value. The page
        // size is "16", and 105 is passed to httpPost along with the service name.
        data.setXtdm("1");
        data.setSqldm("0096010203");
        data.setQx_swjg_dm(swjgdm);
        data.setCs(cs);
        data.setPagesize("16");
        httpPost(data, "FxCityDetail", 105);

    }


    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        super.onReceiveMsg(msg);
        // A negative arg1 marks a failed request, with an ErrorBean in msg.obj; its message is
        // shown and the screen closes.
        if (msg.arg1 < 0) {
            showToast(((ErrorBean) msg.obj).getMessage());
            finish();
            return;
        }
        // Any exception in this block closes the screen with a generic error toast, for example a
        // reply object of another class or a null title.
        try {
            TaxXXdataBean syxxData = (TaxXXdataBean) msg.obj;
            title = syxxData.getTitle();
            srcx_title.setText(titleTab);
            // The eight leading spaces indent the first line of the content text.
            srcx_content.setText("        " + title.getContent());
            // This sets the highlighted background for tab 0, since the page listener did not see
            // the initial selection.
            tv_tab01.setBackgroundResource(R.drawable.srcx_tab02);
            tv_tab01.setPadding(0, 0, 0, 0);
            FillDataTab(syxxData);
        } catch (Exception e) {
            showToast(getString(R.string.srcx_error));
            finish();
            return;
        }
    }

    /**
     * Builds the three table rows for one tab, always in the same order: the srcx_zyj row from the
     * zy_ values, the srcx_dfj row from the df_ values and the srcx_hj row from the hj_ values.
     * taxdata must not be null, which FillDataTab checks before calling.
     */
    public List<FrkItemBean> GetFrkItemList(TaxDetailTab taxdata) {
        List<FrkItemBean> data = new ArrayList<>();
        FrkItemBean bean01 = new FrkItemBean();
        FrkItemBean bean02 = new FrkItemBean();
        FrkItemBean bean03 = new FrkItemBean();
        bean01.setDwmc(getString(R.string.srcx_zyj));
        // Each value is turned into text by concatenating it with an empty string; a getter
        // returning a null object would produce the text "null".
        bean01.setBxsr(taxdata.getZy_this() + "");
        bean01.setQbsr(taxdata.getZy_all() + "");
        bean01.setRatio(taxdata.getZy_ratio() + "");
        bean01.setIncrease_rank(taxdata.getZy_increase_rank() + "");
        bean01.setTotal_rank(taxdata.getZy_total_rank() + "");
        bean02.setDwmc(getString(R.string.srcx_dfj));
        bean02.setBxsr(taxdata.getDf_this() + "");
        bean02.setQbsr(taxdata.getDf_all() + "");
        bean02.setRatio(taxdata.getDf_ratio() + "");
        bean02.setIncrease_rank(taxdata.getDf_increase_rank() + "");
        bean02.setTotal_rank(taxdata.getDf_total_rank() + "");
        bean03.setDwmc(getString(R.string.srcx_hj));
        bean03.setBxsr(taxdata.getHj_this() + "");
        bean03.setQbsr(taxdata.getHj_all() + "");
        bean03.setRatio(taxdata.getHj_ratio() + "");
        bean03.setIncrease_rank(taxdata.getHj_increase_rank() + "");
        bean03.setTotal_rank(taxdata.getHj_total_rank() + "");
        data.add(bean01);
        data.add(bean02);
        data.add(bean03);
        return data;
    }

}
