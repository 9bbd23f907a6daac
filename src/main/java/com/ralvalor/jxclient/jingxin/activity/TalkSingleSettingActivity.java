/*
 * Settings screen for a one-to-one conversation. onCreate reads the talk id, chat type, head-image
 * array and display name from the launching intent and asks SimcService whether the talk is
 * pinned, and only then calls initView, which depends on those fields. The pin toggle writes each
 * change straight back to SimcService. The user row opens PersonActivity, the pictures row opens
 * an image-only TalkThumbnailActivity, and the clear row clears the history only after a
 * confirmation dialog. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * closes the screen when a friend deletion is announced.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * @Title: TalkSingleSettingActivity
 * @Package com.ralvalor.jxclient.jingxin.activity
 * @Description: 单聊会话管理页面
 */

public class TalkSingleSettingActivity extends BaseActivity implements View.OnClickListener  {

    @ViewInject(R.id.ll_user)
    private RelativeLayout userContent;
    @ViewInject(R.id.ll_chat_pics)
    private RelativeLayout msgPics;
    @ViewInject(R.id.ll_chat_clear)
    private RelativeLayout msgClear;
    @ViewInject(R.id.tb_switch_chattotop)
    private ToggleButton msgToTop;
    @ViewInject(R.id.tv_username)
    private TextView username;
    @ViewInject(R.id.iv_userhead)
    private ImageView userHead;

    private Toolbar toolbar;

    /**
     * Only element 0 is ever read; the array stays null when the extra is absent or reading it
     * fails.
     */
    private String[] userHeadImg;
    /**
     * Taken from the "ownerid" extra. It is the key for every SimcService call, the "ID" passed to
     * PersonActivity, and the value matched against "personId" in deletion broadcasts.
     */
    private String talkId;
    private String userName;
    private ChatType chatType;
    /**
     * Read once in onCreate; later changes made through the toggle are written to SimcService, not
     * to this field.
     */
    private boolean isTop;

    private SimcService simcService;

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.chat_manage);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkSingleSettingActivity.this.finish();
            }
        });

        // The checked state is set before the change listener is attached below, so showing the
        // stored value does not write it back to SimcService.
        msgToTop.setChecked(isTop);
        username.setText(userName);
        userContent.setOnClickListener(this);
        msgPics.setOnClickListener(this);
        msgClear.setOnClickListener(this);

        //聊天置顶
        msgToTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip persists at once; the screen has no separate save step.
                simcService.setTalkIsShowOnTop(TalkSingleSettingActivity.this,talkId,isChecked,chatType);
            }
        });

        // The image loads only when the array exists and its first entry is non-empty; otherwise
        // the default person drawable is used directly.
        if(userHeadImg != null && !TextUtils.isEmpty(userHeadImg[0])){
            Glide.with(this)
                    .load(userHeadImg[0])
                    .transform(new GlideRoundTransform(this,16))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_jx_person)//占位图
                    .error(R.drawable.img_jx_person)
                    .into(userHead);
        }else{
            userHead.setBackgroundResource(R.drawable.img_jx_person);
        }
    }
    /**
     * Must be paired with unregisterReceiver in onDestroy; both run exactly once per instance.
     */
    private void regisiterReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
        intentFilter.addAction("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED");
        registerReceiver(delFriendReceiver, intentFilter);
    }
    private BroadcastReceiver delFriendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A friend-deleted notice closes the screen only for a P2P chat whose talkId equals
            // the broadcast's "personId", so deleting some other contact leaves the screen open.
            if ("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL".equals(intent.getAction())){
                if (ChatType.P2P_CHAT == chatType && talkId.equals(intent.getStringExtra("personId"))) {
                    finish();
                }
            }else if("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED".equals(intent.getAction())){
                // A successful-deletion broadcast closes the screen without checking which friend
                // was removed.
                finish();
            }

        }
    };
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.ll_user:
                intent = new Intent(this, PersonActivity.class);
                intent.putExtra("ID", talkId);
                startActivity(intent);
                break;
            case R.id.ll_chat_pics:
                intent = new Intent(this, TalkThumbnailActivity.class);
                intent.putExtra("talkId", talkId);
                intent.putExtra("chatType", chatType);
                // MessageType.IMAGE makes TalkThumbnailActivity load image messages instead of
                // videos.
                intent.putExtra("type",MessageType.IMAGE);
                // If an existing TalkThumbnailActivity receives this intent, its onNewIntent
                // reloads only when talkId differs from the one it already shows.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.ll_chat_clear:
                // The first button listener only dismisses the dialog; only the second one clears
                // the history.
                final JXAlertDialog alertDialog = new JXAlertDialog();
                alertDialog.show(TalkSingleSettingActivity.this, "取消", "清空", "#DB604C",
                        "确定要清空会话记录吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                simcService.clearTalkMessage(TalkSingleSettingActivity.this,talkId,chatType,false);
                                // RESULT_OK tells an activity that started this one for a result
                                // that the history was cleared; the screen then closes.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlechat_setting);
        ViewUtils.inject(this);

        // Extra keys here are lower-case ("ownerid", "chattype", "ownername"), unlike the keys
        // this screen writes into its own outgoing intents.
        talkId = getIntent().getStringExtra("ownerid");
        chatType = (ChatType) getIntent().getSerializableExtra("chattype");
        // If reading the array throws, the exception is discarded and userHeadImg stays null, so
        // the default head image is shown.
        try{
            userHeadImg = getIntent().getStringArrayExtra("userHeadImg");
        }catch (Exception e){

        }
        userName = getIntent().getStringExtra("ownername");

        simcService = JXClientApplication.getJXApplication().getSimcService();
        // simcService must be obtained before this call, and isTop must be known before initView
        // sets the toggle.
        isTop =simcService.getTalkIsShowOnTop(TalkSingleSettingActivity.this,talkId);
        initView();
        regisiterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(delFriendReceiver);
    }
}
