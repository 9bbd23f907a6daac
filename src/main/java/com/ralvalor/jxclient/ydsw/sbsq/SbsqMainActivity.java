package com.ralvalor.jxclient.ydsw.sbsq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.common.MyFragmentPagerAdapter;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;
import com.ralvalor.jxclient.ydsw.sbsq.fragment.SbwhDbrwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备维护: the user's device-repair applications in two tabs, to do (db) and done (wc); "+"
 * starts a new one. Opening it clears the device-repair push messages.
 */
public class SbsqMainActivity extends YdswBaseActivity {

    private ViewPager mPager;
    private TextView tabTodo, tabDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysq_main);
        initToolBar();
        setTitle("设备维护");
        tabTodo = (TextView) findViewById(R.id.tv_tab_unread);
        tabDone = (TextView) findViewById(R.id.tv_tab_readed);
        tabTodo.setText("待办事项");
        tabDone.setText("已办事项");
        mPager = (ViewPager) findViewById(R.id.vPager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(SbwhDbrwFragment.newInstance("db"));
        fragments.add(SbwhDbrwFragment.newInstance("wc"));
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tabTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(0);
            }
        });
        tabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });
        selectTab(0);
        clearSbwhPushCache();
    }

    private void selectTab(int position) {
        tabTodo.setTextColor(getResources().getColor(position == 0 ? R.color.cor8 : R.color.cor2));
        tabDone.setTextColor(getResources().getColor(position == 1 ? R.color.cor8 : R.color.cor2));
    }

    private void clearSbwhPushCache() {
        PushCache.SBWH_MSG.clear();
        List<PushMsgBean> done = new ArrayList<PushMsgBean>();
        for (PushMsgBean msg : PushCache.PushMsgCache.MSG_LIST) {
            if (PushCache.MsgType.SBWH.equals(msg.getType())) {
                done.add(msg);
            }
        }
        PushCache.PushMsgCache.MSG_LIST.removeAll(done);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hysq, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_hysq_add) {
            startActivityForResult(new Intent(this, SbsqAddActivity.class), 110);
        }
        return super.onOptionsItemSelected(item);
    }
}
