/*
 * Runs the work-circle topic list screen. onCreate inflates the layout and binds the toolbar,
 * list, spinners and error and empty views through initView. It then registers a broadcast
 * receiver and a praise-count listener, calls parseLocal and restores the scroll position that
 * onDestroy saved under the "last_index" preferences, so the keys used in both places must stay
 * the same. Tapping the header name or image opens the signed-in user's own topics. The write
 * action starts the release screen for a result, and a result code of 35 triggers refresh.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullZoomListView;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.List;

public class TopicActivity extends BaseHeaderActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * The toolbar navigation icon and the hardware back key both come here, so both exits end in
     * finish().
     */
    private void back() {
        finish();
    }

    private void toMineTopic() {
        // Passes the signed-in user's id, name and head image id from the app config, so the
        // other-user topic screen shows the current user's own topics.
        Intent intent = new Intent(TopicActivity.this, OtherTopicActivity.class);
        intent.putExtra("userId", JXClientApplication.getJXApplication().getAppConfig().getPersonId());
        intent.putExtra("userName", JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
        intent.putExtra("headImgId", JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        listView = (PullZoomListView) findViewById(R.id.listView);
        progressBar1 = (ProgressBar) findViewById(R.id.pb_loading);
        progressBar2 = (ProgressBar) findViewById(R.id.pb_back);
        // Both progress bars must use an AnimationDrawable as their indeterminate drawable; any
        // other drawable type throws ClassCastException at these casts.
        animationDrawable1 = (AnimationDrawable) progressBar1.getIndeterminateDrawable();
        animationDrawable2 = (AnimationDrawable) progressBar2.getIndeterminateDrawable();
        errorLayout = findViewById(R.id.ly_error);
        // Tapping the error view hides it and retries the load through refresh.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                refresh();
            }
        });
        emptyLayout = findViewById(R.id.ly_empty);
        listView.getPersonName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMineTopic();
            }
        });
        listView.getmHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMineTopic();
            }
        });
        super.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode, so a result of 35 triggers refresh
        // whichever request produced it.
        switch (resultCode) {
            // topic released
            case 35:
                refresh();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        isTopicActivty = true;
        initView();
        initListener();
        workCircleBroadCast = new WorkCircleBroadCast();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(workCircleBroadCast, intentFilter);

        addOnTopicPraiseCountChangeListener(this);

        parseLocal();

        // When hasNewTopic is set, no position is restored. Index 0 and the default -1 also leave
        // the list unmoved. For example, index 5 with top -40 puts row 5 40 px above the list's
        // top edge on Lollipop and later.
        if (!hasNewTopic) {
            SharedPreferences preferences = getSharedPreferences("last_index", MODE_PRIVATE);
            int index = preferences.getInt("index", -1);
            int top = preferences.getInt("top", -1);
            if (index > 0) {
                // Only Lollipop and newer restore the pixel offset; older versions just select the
                // row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    listView.setSelectionFromTop(index, top);
                } else {
                    listView.setSelection(index);
                }
            }
        }

        addTopicRefreshGuide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.write_topic_menu, menu);
        menuItem = menu.findItem(R.id.action_write);
        // The write action is hidden while loading is true; onRefreshFinished makes it visible
        // again.
        menuItem.setVisible(!loading);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(workCircleBroadCast);
        removeOnTopicPraiseCountChangeListener(this);

        // Saves the first visible row and its top offset. With no child views, top falls back to
        // 0.
        int index = listView.getFirstVisiblePosition();
        View topView = listView.getChildAt(0);
        int top = topView == null ? 0 : topView.getTop();

        SharedPreferences preferences = getSharedPreferences("last_index", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("index", index);
        editor.putInt("top", top);
        editor.apply();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_write:
                Intent intent = new Intent(TopicActivity.this, TopicReleaseActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
        return false;
    }

    @Override
    public void onRefreshFinished() {

        // Waits 500 ms before ending the pull-to-refresh and hiding both spinners. menuItem must
        // already have been set by onCreateOptionsMenu when this runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onFinishRefresh();
                progressBar2.setVisibility(View.GONE);
                progressBar1.setVisibility(View.GONE);
                menuItem.setVisible(true);
            }
        }, 500L);
    }

    @Override
    public void onRefreshNetWorkSuccess(List<TopicBean> results) {
        // results must not be null; an empty list shows the empty view instead of leaving it
        // hidden.
        if (results.isEmpty()) {
            showEmpty();
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so app config changes appear when the user returns; the image
        // URL is the file server prefix plus the head image id.
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        showHeadImgView(appConfig.getPersonId());
        refreshHeader(appConfig.getPoliceName(), JXClientConstans.PUBLIC.FILE_SERVER + appConfig.getHeadImgId());
    }
}
