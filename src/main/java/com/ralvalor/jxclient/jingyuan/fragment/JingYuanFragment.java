/*
 * Hosts four contact pages in a ViewPager, in the order workmates, common contacts, friends and
 * groups, with clickable tab labels and an indicator line under the active tab. initWidth splits
 * the screen width into four equal columns and pads the line so it is centred in the first one.
 * Moving to another page slides the line by whole column widths with a short TranslateAnimation.
 * The starting page comes from getLastPagerIndex, and static accessors expose the tabs, offsets,
 * indicator and current index to the separately defined page listener. show and hide keep a static
 * visibility flag.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingyuan.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class JingYuanFragment extends BaseFragment {
    private View view;
    private TextView myMateTab;
    private TextView cylxrTab;
    private TextView friendTab;
    private TextView groupTab;
    private ViewPager mPager;
    /**
     * Static, so it reflects the most recent show or hide of any instance.
     */
    public static boolean isHide = false;
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;

    private MyWorkMateFragment myWorkMateFragment;

    private CylxrFragment cylxrFragment;

    private MyFriendFragment myFriendFragment;

    private GroupFragment groupFragment;

    private int bottomLineWidth;
    private int offset = 0;
    private int position_one;
    private int position_two;
    private int position_three;
    /**
     * Page whose column the indicator currently sits under; each animation starts from this page's
     * offset, so it must stay in step with the pager.
     */
    private int currIndex = 0;
    private FrameLayout bottomLine;

    public JingYuanFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jingyuan_main, container, false);
        // Order matters: initWidth needs the inflated views, and initViewPager calls
        // initBottomLine, which uses the offsets initWidth computes.
        initViews();
        initWidth();
        initViewPager();
        return view;
    }

    private void initViews() {
        myMateTab = (TextView) view.findViewById(R.id.tv_tab_mymate);
        // Only the first tab gets the highlight colour here; the other tabs keep their layout
        // colour until the page listener swaps colours.
        myMateTab.setTextColor(getResources().getColor(R.color.cor8));
        myMateTab.setText(R.string.my_work_mate);

        cylxrTab = (TextView) view.findViewById(R.id.tv_tab_cylxr);
        cylxrTab.setText(R.string.cylxr);

        friendTab = (TextView) view.findViewById(R.id.tv_tab_friend);
        friendTab.setText(R.string.my_friend);

        groupTab = (TextView) view.findViewById(R.id.tv_tab_group);
        groupTab.setText(R.string.group);

        // Indexes match the order of fragmentsList in initViewPager.
        myMateTab.setOnClickListener(new MyOnClickListener(0));
        cylxrTab.setOnClickListener(new MyOnClickListener(1));
        friendTab.setOnClickListener(new MyOnClickListener(2));
        groupTab.setOnClickListener(new MyOnClickListener(3));
    }

    private void initWidth() {
        bottomLine = (FrameLayout) view.findViewById(R.id.bottom_line_ly);
        ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the line in a quarter-width column: with screenW 1080 and a 100 px line, offset
        // is (270 - 100) / 2 = 85.
        offset = (int) ((screenW / 4.0 - bottomLineWidth) / 2);
        JXLog.i("MainActivity", "offset=" + offset);
        // 设置底部的横行的左间距，来达到和tab的中心点对应
        bottomLine.setPadding(offset, 0, 0, 0);

        // Column starts for pages 1 to 3; with screenW 1080 these are 270, 540 and 810.
        position_one = (int) (screenW / 4.0);
        position_two = position_one * 2;
        position_three = position_one * 3;

    }

    private void initViewPager() {
        mPager = (ViewPager) view.findViewById(R.id.vPager);
        // Keeps two pages on each side of the current one alive, so from the first page the next
        // two are retained.
        mPager.setOffscreenPageLimit(2);
        fragmentsList = new ArrayList<Fragment>();
        myFriendFragment = new MyFriendFragment();
        cylxrFragment = new CylxrFragment();
        myWorkMateFragment = new MyWorkMateFragment();
        groupFragment = new GroupFragment();
        fragmentsList.add(myWorkMateFragment);
        fragmentsList.add(cylxrFragment);
        fragmentsList.add(myFriendFragment);
        fragmentsList.add(groupFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        // The line is moved before the pager switches, so it already sits under the restored page.
        initBottomLine(getLastPagerIndex());
        mPager.setCurrentItem(getLastPagerIndex());
        mPager.setOnPageChangeListener(new com.ralvalor.jxclient.jingyuan.fragment.MyOnPageChangeListener(this));

    }

    /**
     * 将底部横线从起始位置移到给定页面的位置
     */
    private void initBottomLine(int position) {
        Animation animation = null;
        // Page 0 is where the padded line already sits, so there is no animation and currIndex
        // keeps its value. Any position other than 0 to 3 sets currIndex without moving the line.
        if (position == 0) {
            return;

        } else if (position == 1) {
            animation = new TranslateAnimation(0, position_one, 0, 0);

        } else if (position == 2) {
            animation = new TranslateAnimation(0, position_two, 0, 0);

        } else if (position == 3) {
            animation = new TranslateAnimation(0, position_three, 0, 0);
        }
        currIndex = position;
        if (animation != null) {
            // Fill-after keeps the line at its end position; without it the line would jump back
            // once the 50 ms animation ends.
            animation.setFillAfter(true);
            animation.setDuration(50);
            ivBottomLine.startAnimation(animation);
        }
    }

    // Used by the page listener (MyOnPageChangeListener.java), which also swaps the
    // tab colours and records the page in PUBLIC.JINYUAN_PAGER_INDEX.
    static int getCurrentIndex(JingYuanFragment fragment) {
        return fragment.currIndex;
    }

    static void setCurrentIndex(JingYuanFragment fragment, int index) {
        fragment.currIndex = index;
    }

    static TextView getTabText0(JingYuanFragment fragment) {
        return fragment.myMateTab;
    }

    static TextView getTabText1(JingYuanFragment fragment) {
        return fragment.cylxrTab;
    }

    static TextView getTabText2(JingYuanFragment fragment) {
        return fragment.friendTab;
    }

    static TextView getTabText3(JingYuanFragment fragment) {
        return fragment.groupTab;
    }

    /**
     * Pixel x offsets for pages 1 to 3, measured from the first column.
     */
    static int getOffset1(JingYuanFragment fragment) {
        return fragment.position_one;
    }

    static int getOffset2(JingYuanFragment fragment) {
        return fragment.position_two;
    }

    static int getOffset3(JingYuanFragment fragment) {
        return fragment.position_three;
    }

    static ImageView getCursor(JingYuanFragment fragment) {
        return fragment.ivBottomLine;
    }

    /*
    Viewpager 监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // 底部横线从当前页面的位置移到选中页面的位置
            int[] positions = {0, position_one, position_two, position_three};
            // Example with screenW 1080: moving from page 1 to page 3 animates from 270 to 810.
            Animation animation = new TranslateAnimation(positions[currIndex], positions[position], 0, 0);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(50);
            ivBottomLine.startAnimation(animation);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only switches the page; the indicator moves through the page change callback.
            mPager.setCurrentItem(index);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void show() {
        super.show();
        isHide = false;
    }

    @Override
    public void hide() {
        super.hide();
        isHide = true;
    }

}
