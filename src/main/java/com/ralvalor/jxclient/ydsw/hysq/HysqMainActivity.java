/*
 * Shows a two-page screen in which a ViewPager holds two DbrwFragment pages, created with "db" and
 * "wc". Two tab labels and an underline image follow the selected page. onCreate sets things up in
 * a fixed order: initView finds the labels, the resources and the underline container,
 * InitViewPager builds the pages and colors the first label, and InitWidth works out the underline
 * offsets from the screen width. On a page change, MyOnPageChangeListener recolors the labels and
 * slides the underline, while tapping a label only sets the pager item. On creation the activity
 * also removes SPHY-type messages from the shared PushCache list.
 */
package com.ralvalor.jxclient.ydsw.hysq;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.common.MyFragmentPagerAdapter;
import com.ralvalor.jxclient.ydsw.hysq.fragment.DbrwFragment;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;

import java.util.ArrayList;
import java.util.List;

public class HysqMainActivity extends YdswBaseActivity implements OnClickListener {

    public static final int POWER_ZY = 4;

    private LinearLayout bottomLayout;
    private ImageView ivBottomLine;
    private ViewPager mPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private TextView tvTabDbsx;
    private TextView tvTabYbsx;
    private Resources resources;

    /**
     * Index of the page last selected, starting at 0 to match setCurrentItem(0); onPageSelected
     * compares it with the new index to pick the slide direction.
     */
    private int currIndex = 0;
    private int bottomLineWidth;
    /**
     * Left padding on the underline container that centers the underline under the first tab.
     */
    private int offset = 0;
    /**
     * Distance in pixels between the two underline positions, equal to half the screen width; set
     * by InitWidth.
     */
    private int position_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysq_main);
        initToolBar();
        // initView must run before InitViewPager, which calls setTextColor on tvTabDbsx using
        // resources; both are assigned in initView and would still be null otherwise.
        initView();
        InitViewPager();
        // Needs bottomLayout from initView, so it must come after it.
        InitWidth();
        clearSphyPushCache(); // 清除视频会议相关的推送消息
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_hysq_add:
            // 视频会议申请
            create();
            break;
        default:
            break;
        }
        // The super call still runs after a handled item, and its return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hysq, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 初始化ViewPager 载入数据
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);

        fragmentList.add(DbrwFragment.newInstance("db"));
        fragmentList.add(DbrwFragment.newInstance("wc"));

        // The first label is highlighted by hand because the page listener is attached after
        // setCurrentItem(0), so no callback fires for the first page.
        tvTabDbsx.setTextColor(resources.getColor(R.color.cor8));

        // With only two pages, a limit of one keeps both fragments alive while either is shown.
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * ViewPager的监听事件
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // The underline animates only on a real change between pages; reselecting the current
            // page leaves animation null, and only the other label is reset to cor2.
            switch (index) {
            case 0:
                if (currIndex == 1) {
                    // TranslateAnimation offsets are relative to the view's laid-out position, so
                    // 0 is the padded spot under the first tab and position_one is the spot under
                    // the second.
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    tvTabDbsx.setTextColor(resources.getColor(R.color.cor8));
                }

                tvTabYbsx.setTextColor(resources.getColor(R.color.cor2));
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    tvTabYbsx.setTextColor(resources.getColor(R.color.cor8));
                }

                tvTabDbsx.setTextColor(resources.getColor(R.color.cor2));
                break;
            }
            // This is updated after the switch so that the checks above compare against the
            // previous page.
            currIndex = index;
            if(animation != null) {
                // An animation does not move the view's layout, so without fill-after the
                // underline would snap back to the first tab when the 300 ms slide ends.
                animation.setFillAfter(true);
                animation.setDuration(300);
                ivBottomLine.startAnimation(animation);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 初始化图片的位移像素
     */
    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.txl_iv_bottom_line);
        // This takes the width from the layout params, i.e. the value set in the layout, because
        // the view has not been measured yet during onCreate.
        bottomLineWidth = ivBottomLine.getLayoutParams().width;

        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Example: with screenW 1080 and bottomLineWidth 200, offset = (540 - 200) / 2 = 170 and
        // position_one = 540, so the line is centered in each half.
        offset = (screenW / 2 - bottomLineWidth) / 2;
        bottomLayout.setPadding(offset, 0, 0, 0);
        position_one = screenW / 2;
    }

    private void create() {
        Intent intent = new Intent();
        intent.setClass(this, HysqAddActivity.class);
        // Opens the application form for a result with request code 110.
        startActivityForResult(intent, 110);
    }

    private void initView() {
        setTitle("视频会议");
        resources = getResources();
        tvTabDbsx = (TextView) findViewById(R.id.tv_tab_unread);
        tvTabDbsx.setText("待办事项");
        tvTabYbsx = (TextView) findViewById(R.id.tv_tab_readed);
        tvTabYbsx.setText("已办事项");
        // Each label gets its own listener that carries its page index, 0 or 1.
        tvTabDbsx.setOnClickListener(new MyOnClickListener(0));
        tvTabYbsx.setOnClickListener(new MyOnClickListener(1));

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_line_ly);
    }

    /**
     * 标签点击事件，切换ViewPager页面
     */
    public class MyOnClickListener implements OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // This only moves the pager; recoloring and the underline slide happen in
            // onPageSelected.
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    /**
     * 清除视频会议相关的推送消息
     */
    private void clearSphyPushCache() {
        // Matches go into a separate list and are removed afterwards, because removing inside the
        // for-each would throw ConcurrentModificationException. Calling equals on the constant
        // means a message whose type is null is skipped rather than throwing.
        if (!PushCache.PushMsgCache.MSG_LIST.isEmpty()) {
            List<PushMsgBean> delMsg = new ArrayList<PushMsgBean>();
            for (PushMsgBean msg : PushCache.PushMsgCache.MSG_LIST) {
                if (PushCache.MsgType.SPHY.equals(msg.getType())) {
                    delMsg.add(msg);
                }
            }
            PushCache.PushMsgCache.MSG_LIST.removeAll(delMsg);
        }
    }

}
