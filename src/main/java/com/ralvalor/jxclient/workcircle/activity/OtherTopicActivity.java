/*
 * Shows another member's work-circle topics, taking the name, id and head-image id from the
 * launching intent. onCreate builds the toolbar, list header, error and empty views, registers the
 * broadcast receiver and the praise listener, and then loads page 1. onDestroy undoes both
 * registrations. An intent carrying ACTION_FROM_PERSONDATA that arrives at a running instance
 * switches to that person and reloads. The list header shows the person's head image again on each
 * resume.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.pulltorefresh.PullZoomListView;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.List;

/**
 * 描述：查看他人朋友圈 这里处理的逻辑是，已别人为中心，查看自己的评论和点赞将不显示在这里
 */
public class OtherTopicActivity extends BaseHeaderActivity {

    /**
     * onNewIntent acts only on intents with this action; any other new intent is ignored.
     */
    public static final String ACTION_FROM_PERSONDATA = "intent.action.frompersondata";
    public static final String USERNAME_EXTRA = "userName";
    public static final String USERID_EXTRA = "userId";
    public static final String HEADIMGID_EXTRA = "headImgId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        userName = getIntent().getStringExtra(USERNAME_EXTRA);
        // A missing id becomes "", so getTargetMemberId sends an empty id instead of null.
        userId = getIntent().getStringExtra(USERID_EXTRA);
        if(userId == null){
            userId = "";
        }
        // A missing head-image id also becomes "", which keeps the contains check in onResume from
        // failing.
        headImgId = getIntent().getStringExtra(HEADIMGID_EXTRA);
        if(headImgId == null){
            headImgId = "";
        }
        // Views are looked up before listeners are attached to them.
        initView();
        initListener();

        workCircleBroadCast = new WorkCircleBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");

        // This registration is undone in onDestroy.
        registerReceiver(workCircleBroadCast,filter);

        // This listener is removed again in onDestroy.
        addOnTopicPraiseCountChangeListener(this);
        addTopicRefreshGuide();


        refresh();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && ACTION_FROM_PERSONDATA.equals(intent.getAction())) {
            userName = intent.getStringExtra(USERNAME_EXTRA);
            userId = intent.getStringExtra(USERID_EXTRA);
            if(userId == null){
                userId = "";
            }
            headImgId = intent.getStringExtra(HEADIMGID_EXTRA);
            if(headImgId == null){
                headImgId = "";
            }
            // initView sets the title only once, so it is set again here for the new person.
            toolbar.setTitle(userName + "的工作圈");
            refresh();
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(workCircleBroadCast);
        removeOnTopicPraiseCountChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode, so any child that returns 35 reloads the
        // list.
        switch (resultCode) {
            // 需要刷新工作圈
            case 35:
                refresh();
                break;
        }
    }


    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(userName + "的工作圈");
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        listView = (PullZoomListView) findViewById(R.id.listView);
        progressBar1 = (ProgressBar) findViewById(R.id.pb_loading);
        progressBar2 = (ProgressBar) findViewById(R.id.pb_back);
        animationDrawable1 = (AnimationDrawable) progressBar1.getIndeterminateDrawable();
        animationDrawable2 = (AnimationDrawable) progressBar2.getIndeterminateDrawable();

        errorLayout = findViewById(R.id.ly_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout is hidden before retrying, so a failure that follows can show
                // it again.
                errorLayout.setVisibility(View.GONE);
                refresh();
            }
        });

        emptyLayout = findViewById(R.id.ly_empty);
        TextView emptyMessage = (TextView) findViewById(R.id.emptyMessage);
        emptyMessage.setText(getText(R.string.empty_mine_topic));

        // Tapping the name or the header image both open the profile for the current userId.
        listView.getPersonName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPersonUtil.toPersonActivity(OtherTopicActivity.this,userId);
            }
        });
        listView.getmHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPersonUtil.toPersonActivity(OtherTopicActivity.this,userId);
            }
        });

        // The parent setup runs after this class has assigned listView and the other views.
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public String getTargetMemberId() {
        // Used as the user id in every list request.
        return userId;//userId 是要查看的用户的personid
    }


    @Override
    public void onRefreshFinished() {
        // A Handler bound to the calling thread's looper stops the pull refresh and hides both
        // progress bars 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onFinishRefresh();
                progressBar2.setVisibility(View.GONE);
                progressBar1.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onRefreshNetWorkSuccess(List<TopicBean> list) {
        // An empty first page or an emptied list shows the empty layout; otherwise that layout is
        // hidden.
        if(list.isEmpty()){
            showEmpty();
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHeadImgView(userId);

        if(headImgId == null){
            return;
        }
        // The file-server prefix is added only when the id does not already contain it. For
        // example, "abc" becomes FILE_SERVER + "abc".
        refreshHeader(userName,headImgId.contains(JXClientConstans.PUBLIC.FILE_SERVER)?headImgId:JXClientConstans.PUBLIC.FILE_SERVER+headImgId);
    }

    /**
     * 返回事件
     */
    private void back() {
        // Both the toolbar arrow and the back key just finish the activity.
        finish();
    }

}
