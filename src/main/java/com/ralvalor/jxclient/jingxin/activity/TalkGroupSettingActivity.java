/*
 * Sets up a chat settings screen whose toolbar back button closes it, and sends clicks on the
 * picture row and the group row, through a shared onClick, to the image viewer and the person
 * screen.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ExpandGridView;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

public class TalkGroupSettingActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.gridview)
    private ExpandGridView             gridView;
    @ViewInject(R.id.ll_group)
    private LinearLayout               group;
    @ViewInject(R.id.tv_group_name)
    private TextView                   groupName;                //群名

    @ViewInject(R.id.ll_chat_pics)
    private LinearLayout               msgPics;
    @ViewInject(R.id.ll_chat_clear)
    private LinearLayout               msgClear;

    @ViewInject(R.id.tb_switch_chattotop)
    private ToggleButton               msgToTop;                //设为消息置顶

    private Toolbar                    toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat_setting);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.chat_manage);
        // Makes the toolbar the activity's action bar, with the chat-manage title set just before.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These rows send their clicks to this activity's onClick, which chooses the action by
        // view id.
        group.setOnClickListener(this);
        msgPics.setOnClickListener(this);
        msgClear.setOnClickListener(this);

        msgToTop.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_pics: // 聊天文件
                Intent intent = new Intent(this, TalkShowImageActivity.class);
                // If a TalkShowImageActivity instance is already in the task, this flag brings it
                // to the front, and it receives onNewIntent instead of a new onCreate.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.ll_group:
                // Starts PersonActivity without any extras.
                startActivity(new Intent(this, PersonActivity.class));
                break;
            default:
                break;
        }
    }

}
