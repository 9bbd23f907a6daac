/*
 * Shows two tabs, in progress and finished, each backed by a list fragment in a ViewPager, with an
 * underline image that slides between the two halves of the screen. onCreate injects the annotated
 * views. initView then sets up the toolbar and tab clicks and sizes the underline, and
 * initViewPager builds the fragments with visit states 0 and 1. A tab click only changes the pager
 * page; the page-change listener then recolors the tab labels and animates the underline, using
 * currIndex to know which side it starts from. The toolbar menu opens either the message board
 * list or the search screen.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.CustomerServiceAdapter;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.fragment.CustomerServiceListFrageMent;
import com.ralvalor.jxclient.jingyuan.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/*
 * 进行和已完成
 */
public class CustomerServiceListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Underline under the selected tab; initWidth resizes it to half the screen width and it is
     * moved only by TranslateAnimation, never by changing its layout.
     */
    private ImageView ivBottomLine;
    private FrameLayout bottomLine;

    private ArrayList<Fragment> fragmentsList;
    /**
     * Page last selected (0 in progress, 1 finished); onPageSelected reads the old value to choose
     * the slide direction before overwriting it.
     */
    int currIndex = 0;
    /**
     * Horizontal pixel offset of the second tab's underline, set in initWidth to half the screen
     * width, e.g. 540 on a 1080-pixel-wide screen.
     */
    private int position_one;
    private int position_two;
    private int position_three;
    private int offset = 0;// 动画图片偏移量
    private int bottomLineWidth;// 动画图片宽度
    private Toolbar toolbar;
    public static boolean isHide = false;

    @ViewInject(R.id.tv_tab_doing)
    private TextView tv_tab_doing;
    @ViewInject(R.id.tv_tab_finished)
    private TextView tv_tab_finished;
    @ViewInject(R.id.vPager)
    private ViewPager mPager;
    @ViewInject(R.id.no_customer_layout)
    private LinearLayout nocustomerLayout;
    private CustomerServiceAdapter adapter;
    private ArrayList<TalkBean> datas;
    private CustomerServiceListFrageMent doingCustomerServiceListFragement;
    private CustomerServiceListFrageMent finishedCustomerServiceListFragement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);

        // Must follow setContentView so the @ViewInject fields resolve; initView dereferences
        // tv_tab_doing and mPager right after.
        ViewUtils.inject(this);

        // initView runs first because its initWidth call assigns ivBottomLine and position_one,
        // which the pager's listener and initBottomLine read.
        initView();
        initViewPager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_service, menu);
        // Title and icon are replaced in code, so whatever the menu resource sets for this item is
        // not what the user sees.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setTitle(getString(R.string.wx_liuyanban));
        item.setIcon(R.drawable.toolbar_wx_lyb);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The settings item opens the message board list and the search item opens the search screen;
     * false is returned for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this,LiuYanBanListActivity.class);
                startActivity(intent);
                break;
            case R.id.action_search:
                 intent = new Intent(this, CustomerServiceSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return false;
    }

    private void initView(){
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);  //设置导航回退图标
        toolbar.setTitle(R.string.customer_service);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //只显示未处理和已处理界面

        tv_tab_doing.setText(R.string.text_wxList_doing);
        // The in-progress tab starts highlighted because page 0 is shown first; after that
        // onPageSelected keeps both label colors in step.
        tv_tab_doing.setTextColor(getResources().getColor(R.color.cor8));
        tv_tab_finished.setText(R.string.text_wxlist_finished);


        tv_tab_doing.setOnClickListener(new MyOnClickListener(0));
        tv_tab_finished.setOnClickListener(new MyOnClickListener(1));


        //设置动画
        initWidth();

    }

    /**
     * Only changes the pager page; the resulting onPageSelected callback does the recoloring and
     * the underline animation.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View arg0) {
            mPager.setCurrentItem(index);
        }

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // With just two pages, a limit of 1 keeps both fragments alive while the other is shown.
        mPager.setOffscreenPageLimit(1); //设置预加载的页面

        fragmentsList = new ArrayList<Fragment>();

        doingCustomerServiceListFragement = new CustomerServiceListFrageMent();
        // Visit state 0 lists in-progress items and 1 finished ones; the order they are added
        // makes page index match tab index.
        doingCustomerServiceListFragement.setVisitState(0);
        finishedCustomerServiceListFragement = new CustomerServiceListFrageMent();
        finishedCustomerServiceListFragement.setVisitState(1);

        fragmentsList.add(doingCustomerServiceListFragement);
        fragmentsList.add(finishedCustomerServiceListFragement);


        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

        // With currIndex at 0 this is a no-op, since index 0 is the underline's laid-out position.
        initBottomLine(currIndex);

        mPager.setCurrentItem(currIndex);

        // Attached after setCurrentItem, so the initial selection does not fire onPageSelected.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Handles only pages 0 and 1; the scroll callbacks are left empty, so the underline moves only
     * once a page is settled, not while dragging.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // Animates only when arriving from the other page; on a 1080-pixel screen this
                    // slides from 540 back to 0.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_tab_finished.setTextColor(getResources().getColor(R.color.cor2));
                    }

                    tv_tab_doing.setTextColor(getResources().getColor(R.color.cor8));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tv_tab_doing.setTextColor(getResources().getColor(R.color.cor2));
                    }
                    tv_tab_finished.setTextColor(getResources().getColor(R.color.cor8));
                    break;
            }
            // Updated after the switch because the cases compare against the previous page.
            currIndex = arg0;
            if (animation != null) {
                // TranslateAnimation does not move the view's layout, so fill-after keeps the
                // underline drawn at its end offset; each new animation starts from explicit
                // coordinates that match it.
                animation.setFillAfter(true);
                animation.setDuration(300);
                ivBottomLine.startAnimation(animation);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 初始化动画
     */
    private void initBottomLine(int index) {
        // Jumps the underline to the given tab with a short 50 ms animation and records that tab
        // in currIndex so later page changes slide from there.
        if (index != 0) {
            Animation animation = null;
            if (index == 1) {
                animation = new TranslateAnimation(0, position_one, 0, 0);
            } else if (index == 2) {
                animation = new TranslateAnimation(0, position_two, 0, 0);
            } else if (index == 2) {
                animation = new TranslateAnimation(0, position_three, 0, 0);
            }
            currIndex = index;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(50);
                ivBottomLine.startAnimation(animation);
            }
        }
    }

    private void initWidth(){
        bottomLine=(FrameLayout)findViewById(R.id.bottom_line_ly);
        ivBottomLine= (ImageView)findViewById(R.id.iv_bottom_line);
        // Read from the layout before the view's layout params are replaced below.
        bottomLineWidth= ivBottomLine.getLayoutParams().width;
        int height = ivBottomLine.getLayoutParams().height;

        DisplayMetrics dm = new DisplayMetrics();
        int screenW;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        // Keeps the layout height but makes the underline exactly one tab wide; the cast
        // truncates, so a 1081-pixel screen gives 540.
        ivBottomLine.setLayoutParams(new FrameLayout.LayoutParams((int) (screenW /2.0), height));

        JXLog.i("MainActivity", "offset=" + offset);
        bottomLine.setPadding(0,0,0,0);


        // Tab two starts at half the screen width, the same value the page listener slides to and
        // from.
        position_one = (int) (screenW /2.0);
        position_two = (int) (screenW/2.0);
    }
}
