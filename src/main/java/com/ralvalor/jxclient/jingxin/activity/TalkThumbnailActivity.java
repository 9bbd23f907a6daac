/*
 * Shows a grid of either the image or the video messages of one conversation, with the media type
 * chosen by the "type" extra. initView fetches the message list from SimcService, attaches file
 * info to each message, and swaps in a new TalkThumbnailAdapter, which registers a receiver and is
 * released through onDestory. When the list is empty it shows a type-specific empty message
 * instead. Tapping a cell opens TalkShowImageActivity at that position. onNewIntent reruns
 * initView only when a different talk id arrives.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.TalkThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * @ClassName: TalkThumbnailActivity
 * @Package com.ralvalor.jxclient.jingxin.activity
 * @Description: 会话图片/视频管理
 */

public class TalkThumbnailActivity extends BaseActivity {

    @ViewInject(R.id.gv_pics)
    private GridView gv_content;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    private String talkId;
    private ChatType chatType;

    /**
     * IMAGE selects images; any other value, null included, takes the video branches throughout
     * initView.
     */
    private MessageType messageType;

    private TalkThumbnailAdapter adapter;
    private SimcService simcService;
    /**
     * Backing list shared by the adapter and the click listener; a grid position indexes directly
     * into it.
     */
    private List<TalkMessageBean> list = new ArrayList<>();

    private void initView(){
        // The spinner is hidden at once because the lists below are fetched synchronously within
        // this call.
        pb_loading.setVisibility(View.GONE);
        simcService = JXClientApplication.getJXApplication().getSimcService();
        List<TalkMessageBean> lists = null;
        if(messageType == MessageType.IMAGE){
            lists = simcService.getImageMessageList(this,chatType,talkId);
        }else{
            lists = simcService.getVideoMessageList(this,chatType,talkId);
        }
        // Any previous adapter is released before a new one is built, pairing onDestory with
        // registerBReceiver when initView runs again from onNewIntent.
        if(adapter != null){
            adapter.onDestory();
            adapter = null;
        }
        // A null or empty result both lead to the empty-state branch.
        if(lists != null && lists.size()>0){
            tv_empty.setVisibility(View.GONE);
            // The list is cleared and refilled so that a reload replaces the old entries rather
            // than adding to them.
            if(list.size() > 0){
                list.clear();
            }
            list.addAll(lists);
            for(TalkMessageBean talkMessageBean:list){
                // Each entry is cast to FileTalkMessageBean, and its file info is fetched by
                // message id, costing one service call per item. For example, 30 images mean 30
                // getImageFileInfo calls before the grid appears.
                FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                if(messageType == MessageType.IMAGE){
                    fileTalkMessageBean.setFileInfo(simcService.getImageFileInfo(this,fileTalkMessageBean.getMessageId()));
                }else{
                    fileTalkMessageBean.setFileInfo(simcService.getVideoFileInfo(this,fileTalkMessageBean.getMessageId()));
                }
            }
            adapter = new TalkThumbnailAdapter(list,this,talkId);
            adapter.registerBReceiver();
            gv_content.setAdapter(adapter);
        }else{
            // The list is emptied together with the adapter so that the click listener cannot
            // reach items from an earlier talk.
            list.clear();
            gv_content.setAdapter(null);
            if(messageType == MessageType.IMAGE){
                Drawable img = getResources().getDrawable(R.drawable.msg_img_empty);
                // setCompoundDrawables draws using the drawable's existing bounds, so without this
                // setBounds call the icon would have zero size.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                tv_empty.setCompoundDrawables(null,img,null,null);
                tv_empty.setText(R.string.msg_pics_empty);
            }else{
                Drawable img = getResources().getDrawable(R.drawable.msg_vedio_empty);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                tv_empty.setCompoundDrawables(null,img,null,null);
                tv_empty.setText(R.string.msg_videos_empty);
            }
            tv_empty.setVisibility(View.VISIBLE);
        }

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TalkMessageBean message = list.get(position);
                if (message == null) {
                    return;
                }
                Intent intent = new Intent(TalkThumbnailActivity.this,TalkShowImageActivity.class);
                // The position passed as "currentId" indexes this screen's list, which holds
                // either images or videos, not the whole conversation.
                intent.putExtra("currentId",position);
                intent.putExtra("type",message.getMessageType());
                intent.putExtra("talkId",talkId);
                intent.putExtra("messageId",message.getMessageId());
                intent.putExtra("chatType", chatType);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        });

        // Always overwritten by the branch below.
        title.setText(R.string.msg_pics);
        if(messageType ==MessageType.IMAGE){
            title.setText(R.string.msg_pics);
        }else{
            title.setText(R.string.msg_videos);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_thumbnail);
        ViewUtils.inject(this);
        talkId = getIntent().getStringExtra("talkId");
        chatType = (ChatType) getIntent().getSerializableExtra("chatType");
        messageType = (MessageType) getIntent().getSerializableExtra("type");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            adapter.onDestory();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening for the same talk keeps the current grid; only a different talkId refreshes
        // chatType, messageType and the data.
        String oldTalkId = talkId;
        talkId = intent.getStringExtra("talkId");
        if(!oldTalkId.equals(talkId)){
            chatType = (ChatType) intent.getSerializableExtra("chatType");
            messageType = (MessageType) intent.getSerializableExtra("type");
            initView();
        }
        JXLog.e("jxdev", "TalkThumbnailActivity onNewIntent");
    }

}
