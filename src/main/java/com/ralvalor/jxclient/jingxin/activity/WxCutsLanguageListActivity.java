/*
 * Shows the user's shortcut phrases in two swipeable tabs that share one list fetched from the
 * server, and hands a chosen phrase back to the caller. onCreate builds the toolbar, tabs and
 * pager, then queryData sends a request tagged 57. onRequestSuccess passes the returned list to
 * FillDataTab, which builds both fragments and the pager adapter. Tab taps and page swipes both go
 * through mPager. MyOnPageChangeListener then slides the underline image and swaps the tab
 * colours, using currIndex, which it shares with initBottomLine.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.QueryShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;
import com.ralvalor.jxclient.jingxin.fragment.WxCutsLanguageListFragment;
import com.ralvalor.jxclient.ydsw.srcx.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WxCutsLanguageListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Type values passed to the fragments through setTypeState: MOREN_TYPE goes to the first tab
     * and CUTS_TYPE to the second.
     */
    public static final int MOREN_TYPE = 0, CUTS_TYPE = 1;

    //返回时携带语言内容
    public static final String CONTEXT_LANGUAGE = "msg";

    private Toolbar toolbar;

    private ViewPager mPager;
    private TextView tvTabMoren;
    private TextView tvTabCust;
    private Resources resources;
    /**
     * Filled only by FillDataTab, in pager order, so index 0 is the first tab and index 1 the
     * second.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FrameLayout bottomLine;
    private ImageView ivBottomLine;
    private int bottomLineWidth;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    /**
     * Both are set by InitWidth to half the screen width, which is the distance the underline
     * moves between the two tabs.
     */
    private int position_one;// 动画图片偏移量
    private int position_two;// 动画图片偏移量

    private WxCutsLanguageListFragment morenFragment, cutsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_cuts_language_main);

        initView();
        // queryData runs after initView because the reply handler uses mPager and the tab views,
        // which initView looks up.
        queryData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //右上角添加
        MenuInflater matterMenuInflater = getMenuInflater();
        matterMenuInflater.inflate(R.menu.menu_wx_user, menu);
        MenuItem menuShare = menu.findItem(R.id.action_settings);
        menuShare.setTitle("添加");
        menuShare.setIcon(R.drawable.toolbar_add);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the add item opens the add screen; false is returned in every case, so the click is
        // reported as not consumed here.
        switch (menuItem.getItemId()) {
            case R.id.action_settings:
                Intent it = new Intent(WxCutsLanguageListActivity.this, WxCutsLanguageAddActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        //toolbar 相关设置
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.wx_cutslanguage);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);

        //back键添加事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxCutsLanguageListActivity.this.finish();
            }
        });
        resources = getResources();

        tvTabMoren = (TextView) findViewById(R.id.tv_tab_moren);
        tvTabMoren.setText(getString(R.string.customer_moren));

        tvTabMoren.setTextColor(resources.getColor(R.color.cor8));
        tvTabCust = (TextView) findViewById(R.id.tv_tab_cuts);
        tvTabCust.setText(getString(R.string.customer_cust));

        // Each listener stores its tab's page index, so a tap only moves the pager and
        // MyOnPageChangeListener does the underline and colour updates.
        tvTabMoren.setOnClickListener(new MyOnClickListener(0));
        tvTabCust.setOnClickListener(new MyOnClickListener(1));

        // InitWidth also looks up mPager, so it has to run before FillDataTab uses it.
        InitWidth();
    }

    /**
     * 填充数据，设置分栏事件
     */
    private void FillDataTab(ArrayList<WxCutsLanguageBean> listItems) {

        // Both tabs get the same list; the type state set below is the only thing that tells the
        // two fragments apart.
        morenFragment = new WxCutsLanguageListFragment();
        cutsFragment = new WxCutsLanguageListFragment();

        //设置两个页面的类型和数据
        morenFragment.setTypeState(MOREN_TYPE);
        morenFragment.setDatas(listItems);

        cutsFragment.setTypeState(CUTS_TYPE);
        cutsFragment.setDatas(listItems);

        //填充数据到页面
        fragmentList.add(morenFragment);
        fragmentList.add(cutsFragment);

        // The adapter is created here rather than in initView because the fragments only exist
        // once the data has arrived.
        mPager.setAdapter(new MyFragmentPagerAdapter(WxCutsLanguageListActivity.this.getSupportFragmentManager(), fragmentList));
        // currIndex is still 0 at this point, so initBottomLine returns at once and the underline
        // stays under the first tab.
        initBottomLine(currIndex);
        mPager.setOffscreenPageLimit(1);
        mPager.setCurrentItem(0); // 初始化显示第一个页面
        // The listener is attached after setCurrentItem(0), so this initial selection does not
        // reach onPageSelected.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置页面选择改变事件
    }

    /**
     * 计算底部动画过度线的偏移位置
     */
    private void InitWidth() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOffscreenPageLimit(1);

        bottomLine = (FrameLayout) findViewById(R.id.bottom_line_ly);
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        int bottomHeight = ivBottomLine.getLayoutParams().height;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;// 获取分辨率宽度

        //动态设置底部导航栏的长度
        ivBottomLine.setLayoutParams(new FrameLayout.LayoutParams((int) (screenW / 2.0), bottomHeight));
        bottomLine.setPadding(0, 0, 0, 0);
        // In the same example both positions are 540: page 1 starts at the middle of the screen,
        // so the underline slides by half the width.
        position_one = (int) (screenW / 2.0);
        position_two = (int) (screenW / 2.0);

    }

    /**
     * 顶部导航栏切换监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 底部导航栏动态设置
     *
     * @param currIndex
     */
    private void initBottomLine(int currIndex) {
        // Page 0 is where the underline already sits, so nothing is animated; the parameter
        // shadows the field, and the field is only updated for other indexes.
        if (currIndex == 0) return;
        Animation animation = null;
        if (currIndex == 1) {
            // Translates from the left edge by position_one; the 50 ms duration set below makes
            // this an almost instant jump.
            animation = new TranslateAnimation(0, position_one, 0, 0);
        } else if (currIndex == 2) {
            animation = new TranslateAnimation(0, position_two, 0, 0);
        } else if (currIndex == 2) {
            animation = new TranslateAnimation(0, 0, 0, 0);
        }
        this.currIndex = currIndex;
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(50);
            ivBottomLine.startAnimation(animation);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Animates the underline from the old tab (currIndex) to the new one and recolours the
         * tabs, with cor8 for the selected tab and cor2 for the other. Example: moving from page 0
         * to 1 slides the line from x=0 to x=position_one, turns the second tab cor8 and the first
         * cor2.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // The move and the selected colour are only set when coming from the other
                    // page; the unselected colour below is applied either way.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tvTabMoren.setTextColor(resources.getColor(R.color.cor8));
                    }
                    tvTabCust.setTextColor(resources.getColor(R.color.cor2));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tvTabCust.setTextColor(resources.getColor(R.color.cor8));
                    }
                    tvTabMoren.setTextColor(resources.getColor(R.color.cor2));
                    break;
                default:
                    break;
            }
            // Stored before the animation starts so the next selection knows which tab the
            // underline sits under.
            currIndex = arg0;
            animation.setFillAfter(true); // 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300); // 动画持续时间0.3秒
            ivBottomLine.startAnimation(animation);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

    }

    private void queryData() {

        // The dialog is closed again in both onRequestSuccess and onRequestFailure.
        showProgressDialog(getString(R.string.wx_cutslanguage_query));

        TARequest taRequest = new TARequest();
        QueryShortCutsLanguage queryShortCutsLanguage = new QueryShortCutsLanguage();
        queryShortCutsLanguage.setUserId(getJXClientApplication().getAppConfig().getPersonId());
        taRequest.setData(queryShortCutsLanguage);
        // onRequestSuccess only builds the tabs for a reply that carries this same tag.
        taRequest.setTag(57);
        doCommand(R.string.wxcommand, taRequest, taiResponseListener);
    }

    @Override
    protected void onRequestSuccess(TAResponse arg0) {
        super.onRequestSuccess(arg0);
        // Dismissed before any check, so the dialog also closes for a reply that has no tag.
        dismissDialog();
        //非法参数
        if (null == arg0.getTag()) {
            showToast(getString(R.string.wx_query_fail));
            return;
        }

        // A reply with any other tag is ignored after the dialog closes.
        int tag = ((Integer) arg0.getTag()).intValue();
        if (57 == tag) {
            // The data is cast directly to a list of beans and handed to FillDataTab, which sets
            // up the pager.
            ArrayList<WxCutsLanguageBean> arrayList = (ArrayList<WxCutsLanguageBean>) arg0.getData();
            FillDataTab(arrayList);
        }
    }

    @Override
    protected void onRequestFailure(TAResponse arg0) {
        super.onRequestFailure(arg0);

        dismissDialog();
        String message = getString(R.string.wx_query_fail);
        // A non-empty message string in the reply replaces the default failure text; null or empty
        // data keeps the default.
        if (arg0.getData() != null) {
            String dataMessage = (String) arg0.getData();
            if (!TextUtils.isEmpty(dataMessage)) {
                message = dataMessage;
            }
        }
        showToast(message);
    }

    /**
     * 返回所选语言内容
     */
    public void sendLanguage(String content) {
        // The caller that started this screen for a result receives the phrase under
        // CONTEXT_LANGUAGE with RESULT_OK, and then this screen closes.
        Intent intent = new Intent();
        intent.putExtra(WxCutsLanguageListActivity.CONTEXT_LANGUAGE, content);
        setResult(RESULT_OK, intent);

        finish();
    }

}
